/*
 * Shows the details of one league card type, fetched by its key, and lets the user share it, call,
 * or go on to ordering. The key comes in through start() as an Intent extra, or from saved state
 * after recreation. The injected init then shows a cancelable progress dialog and requests card
 * info for that key and the current user. A successful response stores the user info and card
 * type, and refushUI fills the views from them. Share and call do nothing until the card type has
 * loaded, while buy passes the key straight on.
 */
package com.dalmeno.golf.gui.cardselling;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetLeagueCardDetailResponse;
import com.dalmeno.golf.bean.LeagueCardType;
import com.dalmeno.golf.bean.LeagueUInfo;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.LeaguesAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.StickyScrollView;
import com.dalmeno.golf.view.dialog.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@InjectLayer(parent = R.id.common, value = R.layout.activity_card_details)
public class CardDetailsActivity extends BasicActivity implements View.OnClickListener
{
	/**
	 * Key of the card type on show, or -1 when the launching Intent carried none; it is written to
	 * saved state so a recreated screen asks for the same card.
	 */
	private long cardTypeKey;
	
	@InjectView
	private ImageView iv_team_img,iv_back,iv_click_share;
	
	@InjectView
	private TextView tv_click_call, tv_click_buy, tv_card_name, tv_price,
			tv_card_type, tv_year, tv_power,tv_content_title;
	
	@InjectView
	private StickyScrollView stickySrollView;
	
	private RelativeLayout tv_click_choose_card_type;
	
	@InjectView
	private View titleBar;

	public static void start(Context context, long cardTypeKey)
	{
		Intent intent = new Intent(context, CardDetailsActivity.class);
		intent.putExtra("cardTypeKey", cardTypeKey);
		context.startActivity(intent);
	}
	
	private LeagueUInfo mLuser;
	
	/**
	 * Set only by a successful card-info response and null until then, which is why the share and
	 * call handlers check it before acting.
	 */
	private LeagueCardType mCardType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Saved state is read before the Intent so the key survives the activity being recreated.
		if (savedInstanceState != null)
		{
			cardTypeKey = savedInstanceState.getLong("cardTypeKey");
		}else{
			cardTypeKey = getIntent().getLongExtra("cardTypeKey", -1);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putLong("cardTypeKey", cardTypeKey);
	}

	@InjectInit
	private void init()
	{
		setMenuVisible(false);
		stickySrollView.attachToTitleBar(titleBar);
		iv_back.setOnClickListener(this);
		iv_click_share.setOnClickListener(this);
		tv_click_call.setOnClickListener(this);
		tv_click_buy.setOnClickListener(this);
		// Cancelling this dialog aborts the request and closes the screen, because the page has
		// nothing to show without the card data.
		showProgressDialog(null, new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				stopNetRequest();
				finish();
			}
		});
		LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
		leaguesAPI.getSystemCardInfo(cardTypeKey, App.app.getUserId_2(), new PrintMessageCallback<GetLeagueCardDetailResponse>()
				{
					@Override
					public void onSuccess(GetLeagueCardDetailResponse result)
					{
						dismissProgressDialog();
						// On a failed pack the server message is shown and mCardType stays null,
						// so share and call remain inert.
						if (result.isPackSuccess())
						{
							mLuser = result.getLuser();
							mCardType = result.getCardType();
							refushUI();
						}else{
							Toast.makeText(CardDetailsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(com.dalmeno.golf.function.Callback.ERROR error)
					{
						super.onFail(error);
						// The progress dialog is dismissed after the base callback has handled the
						// failure; the fields stay unset.
						dismissProgressDialog();
					}
			
				});
	}

	private void refushUI()
	{
		// A successful response with no card type leaves the views unchanged.
		if(mCardType != null)
		{
			tv_card_name.setText(mCardType.name);
			tv_price.setText(AppUtils.getMoneyNoDotString(mCardType.price));
			tv_year.setText(mCardType.expiry + "年");
			// An empty service text shows the placeholder "暂无" instead of a blank line.
			tv_power.setText(TextUtils.isEmpty(mCardType.enjoyService) ? "暂无":mCardType.enjoyService);
			ImageLoadUtils.loadGeneralImageWithDefaultResource(iv_team_img, mCardType.bgPicURL);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_click_share:
			if(mCardType != null)
			{
				doShare();
			}
			break;
		case R.id.tv_click_call:
			if(mCardType != null)
			{
				ActivityUtils.deal(this, getString(R.string.phone_number_400));
			}
			break;
		case R.id.tv_click_buy:
			// Buy does not wait for the card data; it forwards the key that came in with the
			// Intent.
			OrderSubmitActivity.start(CardDetailsActivity.this, cardTypeKey);
			break;
		}
	}
	
	private void doShare()
	{
		// Unlike the dialog in init, cancelling this one only stops requests and keeps the screen
		// open.
		showProgressDialog(null, new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				stopNetRequest();
			}
		});
		// The large picture is fetched before the share dialog opens so the share carries the
		// bitmap; a failed or cancelled load shows a failure toast and no dialog.
		ImageLoader.getInstance().loadImage(mCardType.bigPicURL, new ImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason)
			{
				dismissProgressDialog();
				Toast.makeText(CardDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage)
			{
				dismissProgressDialog();
				// Title is the card name, text is its service years, and the link is built from
				// the current user id and the card's timeKey.
				ShareDialog.share(CardDetailsActivity.this, getSupportFragmentManager(), mCardType.name, "服务年限："+mCardType.expiry+"年", URLUtils.getShareLeagueCardDetailURL(App.app.getUserId_2(), mCardType.timeKey), loadedImage, true, new ShareUtils.LogListener(CardDetailsActivity.this));
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{
				dismissProgressDialog();
				Toast.makeText(CardDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
