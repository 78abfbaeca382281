/*
 * Lets the user name a new team album and pick one of two visibilities, then submits it through
 * the team API and closes on success. The team key comes from the start intent or from saved
 * state. init wires the two visibility rows and the save text, and onRightTextClick checks the
 * name before createTeamAlbum sends the request. The visibility choice is held only as which of
 * two check icons is showing, and createTeamAlbum reads it back from there. A successful create
 * posts OnTeamAlbumCreateEvent so listening screens reload their album lists.
 */
package com.dalmeno.golf.gui.team.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamAlbum;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.util.Date;

/**
 * 创建相册
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_create_album)
public class CreateAlbumActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Restored from the bundle written in onSaveInstanceState, otherwise taken from the intent
	 * extra, which defaults to 0 when absent.
	 */
	private long teamKey;

	@InjectView
	private RelativeLayout rl_all_can_see;

	@InjectView
	private RelativeLayout rl_team_member_see_only;

	@InjectView
	private ImageView iv_check_all;

	@InjectView
	private ImageView iv_check_team_member;

	@InjectView
	private EditText et_album_name;

	public static void start(Context context, long teamKey) {
		Intent intent = new Intent(context, CreateAlbumActivity.class);
		intent.putExtra("teamKey", teamKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			teamKey = savedInstanceState.getLong("teamKey");
		} else {
			teamKey = getIntent().getLongExtra("teamKey", 0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("teamKey", teamKey);
	}

	@InjectInit
	private void init() {
		initTitle("创建相册");
		initRight(R.string.save);

		rl_all_can_see.setOnClickListener(this);
		rl_team_member_see_only.setOnClickListener(this);

		tv_second_menu_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightTextClick();
			}
		});

		// Starts with the first visibility option checked; exactly one of the two icons is visible
		// at any time, because every path here that shows one hides the other.
		iv_check_all.setVisibility(View.VISIBLE);
		iv_check_team_member.setVisibility(View.GONE);
	}

	protected void onRightTextClick() {
		// Trimming makes a name of only spaces count as empty, so it is rejected with a message
		// instead of being sent.
		String name = et_album_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入相册名称", Toast.LENGTH_SHORT).show();
		} else {
			createTeamAlbum(name);
		}
	}

	private void createTeamAlbum(String name) {
		TeamAlbum teamAlbum = new TeamAlbum();
		teamAlbum.name = name;
		teamAlbum.userKey = App.app.getUserId_2();
		teamAlbum.teamKey = teamKey;
		// Public when the first check icon is showing, private otherwise.
		teamAlbum.power = iv_check_all.getVisibility() == View.VISIBLE ? TeamAlbum.POWER_PUBLIC
				: TeamAlbum.POWER_PRIVATE;
		teamAlbum.createTime = new Date(System.currentTimeMillis());

		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.createBallAlbum(teamAlbum, new PrintMessageCallback<CommonResponse>(this) {
			@Override
			public void onSuccess(CommonResponse result) {
				if (result.isPackSuccess()) {
					Toast.makeText(CreateAlbumActivity.this, "创建相册成功", Toast.LENGTH_SHORT).show();
					// The event is posted before finishing so the album list screen can refresh.
					// On a business failure the screen stays open and shows the server's message.
					EventBus.getDefault().post(Event.OnTeamAlbumCreateEvent.obtain());
					CreateAlbumActivity.this.finish();
				} else {
					Toast.makeText(CreateAlbumActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_all_can_see:
			iv_check_all.setVisibility(View.VISIBLE);
			iv_check_team_member.setVisibility(View.GONE);
			break;
		case R.id.rl_team_member_see_only:
			iv_check_all.setVisibility(View.GONE);
			iv_check_team_member.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
