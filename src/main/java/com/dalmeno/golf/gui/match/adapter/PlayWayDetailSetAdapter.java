/*
 * Shows play-way rules as rows, each holding a nested list of that rule's details, and records
 * which detail is chosen for each rule in a list shared with the caller. A detail's name is
 * display text that may embed an XML fragment. The nested adapter cuts the name into the text
 * before the fragment, the fragment itself and the text after it. The fragment is parsed with
 * XmlPullParser, and each input tag becomes an EditText. Tapping a detail makes it the only detail
 * of its rule in the shared list. Typing into an EditText writes the text back to that detail's
 * jsonValue, and getChooseList hands the shared list back.
 */
package com.dalmeno.golf.gui.match.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.PlayWayWrapper.PlayWayRule;
import com.dalmeno.golf.utils.PlayWayWrapper.PlayWayRuleDetail;
import com.dalmeno.golf.utils.ViewUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 具体玩法选择
 *
 */
public class PlayWayDetailSetAdapter extends CommonAdapter<PlayWayRule> {

    /**
     * Held by reference, so taps in the nested lists change the caller's list in place and
     * getChooseList returns that same object; it may be null.
     */
    private List<PlayWayRule> chooseRuleList;

    public PlayWayDetailSetAdapter(List<PlayWayRule> list, Context context, List<PlayWayRule> chooseRulelist) {
        super(list, context, R.layout.item_play_way_detail_set);
        this.chooseRuleList = chooseRulelist;
    }

    @Override
    public void convert(final ViewHolder holder, final PlayWayRule data) {
        holder.setText(R.id.tv_rule_name, data.name);
        holder.setOnClickListener(R.id.rule_details, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Each rule row gets its own nested adapter over that rule's details, with the chosen
        // detail found by matching its parentKey to this rule's timeKey.
        holder.setAdapter(R.id.listView, new RuleDetailAdapter(data.ruleDetailList, context, findChooseRuleDetail(data.timeKey)));
    }

    /**
     * Collects the attributes of every start tag into a map and turns only tags named "input" into
     * views, in document order; for example `<input type="number"/>` yields one numeric EditText,
     * while any other tag yields nothing.
     */
    private List<View> createChildViewFromRuleDetail(String ruleDetailXml) throws XmlPullParserException, IOException {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(new BufferedReader(new StringReader(ruleDetailXml)));
        int eventType = xmlPullParser.getEventType();
        List<View> views = new ArrayList<View>();
        // A do-while is used because a fresh parser begins on START_DOCUMENT, which falls through
        // the switch before the first next() call.
        do {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String option = xmlPullParser.getName();
                    // A new map for each tag keeps one tag's attributes from carrying over into
                    // the next.
                    HashMap<String, String> params = new HashMap<String, String>();
                    for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                        String attrName = xmlPullParser.getAttributeName(i);
                        String attrValue = xmlPullParser.getAttributeValue(i);
                        Log.i("Test", "===attrName===" + attrName + "====attrValue====" + attrValue);
                        params.put(attrName, attrValue);
                    }
                    if ("input".equals(option)) {
                        View view = onHandleInputTag(params);
                        views.add(view);
                    }
                    break;
            }
            eventType = xmlPullParser.next();
        } while (XmlPullParser.END_DOCUMENT != eventType);
        return views;
    }

    /**
     * Builds a one-line EditText 40dp wide; of the attributes, only type="number" changes the
     * view, switching it to numeric input.
     */
    private View onHandleInputTag(HashMap<String, String> prams) {
        EditText editText = new EditText(context);
        editText.setFocusable(true);
        editText.setMaxEms(2);
        editText.setMaxLines(1);
        editText.setEllipsize(android.text.TextUtils.TruncateAt.END);
        editText.requestFocus();
        // Converts 40dp to pixels with the screen density, so a density of 2.0 gives an 80px wide
        // field.
        editText.setLayoutParams(new ViewGroup.LayoutParams((int) (40 * context.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT));
        for (Map.Entry<String, String> entry : prams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if ("type".equals(key)) {
                if ("number".equals(value)) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            if ("regular".equals(key)) {
                if ("^[0-9]*$".equals(value)) {

                }
            }

        }
        return editText;
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        ViewUtils.setTextAppearance(textView, R.style.CustomeMediumTextAppearance);
        return textView;
    }

    /**
     * Scans every chosen rule's details in order and returns the first whose parentKey equals the
     * given key, or null when the list is null or nothing matches.
     */
    private PlayWayRuleDetail findChooseRuleDetail(long parentKey) {
        if (chooseRuleList == null)
            return null;
        for (int i = 0; i < chooseRuleList.size(); i++) {
            PlayWayRule rule = chooseRuleList.get(i);
            List<PlayWayRuleDetail> ruleDetailList = rule.ruleDetailList;
            if (ruleDetailList != null) {
                for (int j = 0; j < ruleDetailList.size(); j++) {
                    PlayWayRuleDetail detail = ruleDetailList.get(j);
                    if (detail.parentKey == parentKey) {
                        return detail;
                    }
                }
            }
        }
        return null;
    }

    private class RuleDetailAdapter extends CommonAdapter<PlayWayRuleDetail> {

        /**
         * The detail drawn with the check mark. It is set from the constructor and replaced on
         * each tap.
         */
        private PlayWayRuleDetail chooseRuleDetail;

        public RuleDetailAdapter(List<PlayWayRuleDetail> list, Context context, PlayWayRuleDetail chooseRuleDetail) {
            super(list, context, R.layout.item_play_way_rule_detail);
            this.chooseRuleDetail = chooseRuleDetail;
        }

        @Override
        public void convert(final ViewHolder holder, final PlayWayRuleDetail data) {
            // 点击后将所属规则的已选明细替换为当前明细
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rules are matched through the detail's parentKey against each rule's
                    // timeKey. The matching rule's detail list is cleared and refilled with just
                    // this detail, so after a tap that rule holds exactly one chosen detail.
                    RuleDetailAdapter.this.chooseRuleDetail = data;
                    for (int i = 0; i < chooseRuleList.size(); i++) {
                        PlayWayRule playWayRule = chooseRuleList.get(i);
                        if (data.parentKey == playWayRule.timeKey) {
                            playWayRule.ruleDetailList.clear();
                            playWayRule.ruleDetailList.add(data);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // Compared by timeKey rather than identity, because the chosen detail and the row's
            // detail can be separate objects.
            if (chooseRuleDetail != null && chooseRuleDetail.timeKey == data.timeKey) {
                holder.setVisibility(R.id.is_checked, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.is_checked, View.INVISIBLE);
            }

            // Rows are recycled, so the container is emptied before it is rebuilt; otherwise views
            // from the row's earlier bind would pile up.
            holder.removeAllViews(R.id.view_container);
            String ruleDetail = data.name;
            if (!TextUtils.isEmpty(ruleDetail)) {
                // For the name "Bet <input/> points", indexStart is 4 and the fragment runs to the
                // end of the last "/>". That gives the text "Bet ", the tag "<input/>" and the
                // text " points".
                int indexStart = ruleDetail.indexOf("<");
                int indexEnd = ruleDetail.lastIndexOf("/>");
                if (indexStart != -1 && indexEnd != -1) {
                    // 总共有3段，第一段文字，第二段view，第三段文字
                    // 第一段文字
                    TextView nextView = createTextView();
                    nextView.setText(ruleDetail.substring(0, indexStart));
                    holder.addView(R.id.view_container, nextView);
                    // The +2 keeps the closing "/>" inside the fragment, so the parser receives a
                    // complete self-closing tag.
                    String innerXml = ruleDetail.substring(indexStart, indexEnd + 2);
                    // 第二段
                    try {
                        List<View> views = createChildViewFromRuleDetail(innerXml);
                        for (int i = 0; i < views.size(); i++) {
                            View view = views.get(i);
                            if (views.get(i) instanceof EditText) {
                                EditText editText = (EditText) view;
                                // Pre-fills the field with the stored value and puts the cursor
                                // after it.
                                editText.setText(data.jsonValue);
                                editText.setSelection(editText.getText().toString().length());
                                editText.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // Every edit is stored straight into the detail's
                                        // jsonValue, so the value survives the row being rebuilt
                                        // and is read back by setText above.
                                        data.jsonValue = s.toString();
                                    }
                                });
                            }
                            holder.addView(R.id.view_container, views.get(i));
                        }
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 第三段文字
                    nextView = createTextView();
                    // The text after the fragment starts just past "/>", matching the +2 used for
                    // the fragment's end.
                    nextView.setText(ruleDetail.substring(indexEnd + 2, ruleDetail.length()));
                    holder.addView(R.id.view_container, nextView);
                } else {
                    // A name without both "<" and "/>" is shown whole as plain text.
                    TextView nextView = createTextView();
                    nextView.setText(ruleDetail);
                    holder.addView(R.id.view_container, nextView);
                }
            }
        }
    }

    /**
     * Returns the list passed to the constructor, cast to ArrayList.
     */
    public ArrayList<PlayWayRule> getChooseList() {
        return (ArrayList<PlayWayRule>) chooseRuleList;
    }

}
