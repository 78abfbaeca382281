// Stand-in for the Umeng social SDK (sign-in and share services; not served by any registry): the shared item handed to listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
