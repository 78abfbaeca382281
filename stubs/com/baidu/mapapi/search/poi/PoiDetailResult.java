// Stand-in for the Baidu Map SDK search (a server; not served by any registry): details of one place; never asked for here.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
