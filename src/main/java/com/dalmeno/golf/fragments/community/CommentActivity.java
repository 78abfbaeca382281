/*
 * Shows a comment input box over the calling screen, then reports the outcome through the
 * EventBus. A caller opens it with start, which passes the IDs, names, hint, event tag and the
 * bottom edge of the tapped view as Intent extras. onCreate restores these fields from the saved
 * Bundle or the Intent, and onSaveInstanceState writes them back under the same keys. A layout
 * listener watches the root view: when the keyboard opens it posts a ScrollEvent carrying an
 * offset, and when the keyboard closes it finishes. Submitting posts a CommentEvent with the
 * trimmed text, hides the keyboard and finishes.
 */
package com.dalmeno.golf.fragments.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.dalmeno.golf.R;
import com.dalmeno.golf.event.ScrollEvent;

public class CommentActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout input_layout;
	private EditText input;
	private TextView submit;
	/**
	 * Bottom edge of the tapped view in window pixels; it is the reference point for the scroll
	 * offset computed once the keyboard opens.
	 */
	private int yLocation; // 输入框在列表中的位置
	private String hint; // 输入框提示
	private int moodID;
	private int fromID;
	private int destID;
	private String fromUserName;
	private String destUserName;
	/**
	 * Copied onto every posted CommentEvent and ScrollEvent so that a receiver can ignore events
	 * meant for another list.
	 */
	private String eventTag;
	

	/**
	 * @param hinit	//输入框提示
	 */
	public static void start(Activity activity,View downView,String hinit,int moodID, int fromID,
			String fromUserName, int destID,String destUserName, String eventTag) {

		// Filled by getLocationInWindow with x at index 0 and y at index 1; only y is used.
		int[] location = new int[2];
		downView.getLocationInWindow(location);
		Intent intent = new Intent(activity, CommentActivity.class);
		// Top y plus height gives the bottom edge. For example, a view at y=700 with height 200 is
		// stored as 900.
		intent.putExtra("yLocation", location[1] + downView.getHeight());
		intent.putExtra("hint", hinit);
		intent.putExtra("moodID", moodID);
		intent.putExtra("fromID", fromID);
		intent.putExtra("destID", destID);
		intent.putExtra("fromUserName", fromUserName);
		intent.putExtra("destUserName", destUserName);
		intent.putExtra("eventTag", eventTag);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null Bundle means a fresh launch, so values come from the Intent. Otherwise they come
		// from the keys that onSaveInstanceState wrote. Missing int extras default to 0 and
		// missing strings to null.
		if (savedInstanceState == null) {
			yLocation = getIntent().getIntExtra("yLocation",0);
			hint = getIntent().getStringExtra("hint");
			moodID = getIntent().getIntExtra("moodID", 0);
			fromID = getIntent().getIntExtra("fromID", 0);
			destID = getIntent().getIntExtra("destID", 0);
			fromUserName = getIntent().getStringExtra("fromUserName");
			destUserName = getIntent().getStringExtra("destUserName");
			eventTag = getIntent().getStringExtra("eventTag");
		} else {
			yLocation = savedInstanceState.getInt("yLocation",0);
			hint = savedInstanceState.getString("hint");
			moodID = savedInstanceState.getInt("moodID");
			fromID = savedInstanceState.getInt("fromID");
			destID = savedInstanceState.getInt("destID");
			fromUserName = savedInstanceState.getString("fromUserName");
			destUserName = savedInstanceState.getString("destUserName");
			eventTag = savedInstanceState.getString("eventTag");
		}
		// 配置评论窗体属性
		setContentView(R.layout.activity_comment);

		initView();
		setupView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("yLocation", yLocation);
		outState.putString("hint", hint);
		outState.putInt("moodID", moodID);
		outState.putInt("fromID", fromID);
		outState.putInt("destID", destID);
		outState.putString("fromUserName", fromUserName);
		outState.putString("destUserName", destUserName);
		outState.putString("eventTag", eventTag);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is registered with this listener, so the view argument is not
		// checked.
		String inputContent = input.getText().toString().trim();
		// Empty or whitespace-only input posts nothing, but the keyboard is still hidden and the
		// screen still closes.
		if (!TextUtils.isEmpty(inputContent)) {
			CommentEvent event = new CommentEvent(inputContent, moodID, fromID,
					fromUserName, destID, destUserName);
			event.setTag(eventTag);// 标记事件，以确定是哪个列表的回复
			EventBus.getDefault().post(event);
		}
		// The keyboard is hidden before finish(); otherwise it can stay up over the screen
		// underneath.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
	}

	private void setupView() {
		if (!TextUtils.isEmpty(hint)) {
			input.setHint(hint);
		}
	}

	private void initView() {
		input_layout = (LinearLayout) findViewById(R.id.input_layout);
		input = (EditText) findViewById(R.id.input_field);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		//添加键盘变化监听器
		findViewById(R.id.root_layout).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				
				// A shrinking bottom edge is taken as the keyboard opening. The oldBottom of 0
				// from the first layout pass is skipped so the initial layout does not count as a
				// keyboard change.
				if (oldBottom != 0 && bottom < oldBottom) {
					//软键盘弹出时
					int height = oldBottom - bottom; //软键盘高度
					// heightPixels is the full display height, so the result assumes the window
					// spans the screen.
					int screenHeight = getResources().getDisplayMetrics().heightPixels;
					float density = getResources().getDisplayMetrics().density;
					int input_layout_bottom_height = input_layout.getHeight();
					// Before the input bar has been measured, its height is taken as 45dp; at
					// density 3 that is 135px.
					if (input_layout_bottom_height == 0) {
						input_layout_bottom_height = (int) (45 * density);
					}
					// Example: screen 1920, keyboard 800, bar 135, yLocation 900 gives
					// 1920-800-135-900 = 85. The bar's top sits at 985, which is 85px below the
					// tapped view's bottom. A negative result means the view is hidden behind the
					// keyboard or the bar.
					int scrollHeight = screenHeight - height -input_layout_bottom_height - yLocation;
					ScrollEvent entity = new ScrollEvent(0, scrollHeight
							,"comment listview scroll");
					//添加标记，区分列表，防止跳到别的列表中去
					entity.setTag(eventTag);
					EventBus.getDefault().post(entity);
				}
				// A growing bottom edge is taken as the keyboard closing, and that ends the
				// screen, so dismissing the keyboard cancels the comment.
				if (oldBottom != 0 && oldBottom < bottom) {
					//软键盘收起时关闭本页面
					finish();					
				}
				
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Plain carrier for one submitted comment. The tag is not set by the constructor and stays
	 * null until setTag is called.
	 */
	public static class CommentEvent {

		private String tag;
		private String content;
		private int moodID;
		private int fromUserID;
		private String fromUserName;
		private int destuserID;
		private String destUserName;

		public CommentEvent(String content, int moodID, int fromUserID,
				String fromUserName, int destuserID, String destUserName) {
			this.content = content;
			this.moodID = moodID;
			this.fromUserID = fromUserID;
			this.fromUserName = fromUserName;
			this.destuserID = destuserID;
			this.destUserName = destUserName;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getMoodID() {
			return moodID;
		}

		public void setMoodID(int moodID) {
			this.moodID = moodID;
		}

		public int getFromUserID() {
			return fromUserID;
		}

		public void setFromUserID(int fromUserID) {
			this.fromUserID = fromUserID;
		}

		public String getFromUserName() {
			return fromUserName;
		}

		public void setFromUserName(String fromUserName) {
			this.fromUserName = fromUserName;
		}

		public int getDestuserID() {
			return destuserID;
		}

		public void setDestuserID(int destuserID) {
			this.destuserID = destuserID;
		}

		public String getDestUserName() {
			return destUserName;
		}

		public void setDestUserName(String destUserName) {
			this.destUserName = destUserName;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}
}
