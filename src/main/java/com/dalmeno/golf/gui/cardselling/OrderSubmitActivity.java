/*
 * Confirmation screen for buying league membership cards of one card type, identified by
 * cardTypeKey. loadData fetches the card type and the user's cardholder info, setupView fills the
 * screen, and updateState keeps the quantity buttons and total price in step with cardCount.
 * Cardholder info can be entered or edited in CompleteCardHolderInfoActivity1 and is fetched again
 * in onRestart whenever the screen returns from being stopped, while a seller number comes back
 * from SellerMobileInputActivity into tv_fill_seller_phone. Submitting needs the protocol checkbox
 * ticked and cardholder info present, and a created order moves on to PayOrderActivity.
 */
package com.dalmeno.golf.gui.cardselling;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.DoCreateSystemsCardOrderResponse;
import com.dalmeno.golf.bean.GetLeagueCardDetailResponse;
import com.dalmeno.golf.bean.GetSystemLeagueUInfoResponse;
import com.dalmeno.golf.bean.LeagueCardType;
import com.dalmeno.golf.bean.LeagueUInfo;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.LeaguesAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.booking.PayOrderActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.webview.WebViewActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.view.span.SpanBuilder;

import java.math.BigDecimal;

@InjectLayer(parent=R.id.common,value=R.layout.activity_leagues_card_order_sumbit)
public class OrderSubmitActivity extends BasicActivity implements CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Request code that pairs SellerMobileInputActivity.start with the check in onActivityResult.
	 */
	private static final int ACTION_GET_SELLER_MOBILE = 0;

	@InjectView
	private CheckBox cb_ischecked;
	
	@InjectView
	private TextView tv_protocol; //协议

    @InjectView
    private TextView tv_remind_fill_info; //提醒填写持卡人信息

	@InjectView
	private TextView tv_user_name; // 用户名称
	
	@InjectView
	private TextView tv_card_number; // 身份证号
	
	@InjectView
	private ImageView iv_avatar; // 头像
	
	@InjectView
	private TextView tv_mobile; // 手机号
	
	@InjectView
	private TextView tv_card_name; // 会籍卡标题

	@InjectView
	private ImageView iv_league; // 会籍卡图标
	
	@InjectView
	private TextView tv_package_rights; // 套餐权益
	
	@InjectView
	private TextView tv_order_price; // 会籍卡价格
	
	@InjectView
	private TextView tv_total_num; // 购买总张数
	
	@InjectView
	private TextView tv_count; //购买张数
	
	@InjectView
	private TextView tv_order_total_price; // 订单总价格
	
	/**
	 * Its enabled state doubles as a flag: sellerMobileWatcher enables it only when it holds text
	 * other than the seller-number reminder string, and submitOrder and the seller-number click
	 * read its text only then.
	 */
	@InjectView
	private TextView tv_fill_seller_phone;

    @InjectView(binders=@InjectBinder(listeners=OnClick.class,method="onClick"))
    private View rl_remind_fill_info;

    @InjectView(binders=@InjectBinder(listeners=OnClick.class,method="onClick"))
    private View rl_user_info;
	
	@InjectView(binders=@InjectBinder(listeners=OnClick.class,method="onClick"))
	private View iv_add,iv_reduce ;
	
	@InjectView(binders=@InjectBinder(listeners=OnClick.class,method="onClick"))
	private View tv_click_submit ;
	
	@InjectView(binders=@InjectBinder(listeners=OnClick.class,method="onClick"))
	private View rl_seller_mobile ;
	
	@InjectView
	private ImageView iv_user_sex ;
	
	/**
	 * Number of cards to buy, starting at 1; updateState disables the buttons at the bounds of 1
	 * and 99, and onSaveInstanceState keeps the value across recreation.
	 */
	private int cardCount = 1 ;
	/**
	 * Comes from the launching intent or the saved state, and is -1 when the intent lacks the
	 * extra.
	 */
	private long cardTypeKey ;
	/**
	 * Null until the server returns cardholder info; submitOrder will not go on while it is null.
	 */
	private LeagueUInfo leagueUser;
	/**
	 * Needed by updateState for the total price; only loadData sets it.
	 */
	private LeagueCardType leagueCardType;
	
	public static void start(Context context, long leagueCardTypeKey){
	    Intent intent = new Intent(context, OrderSubmitActivity.class);
	    intent.putExtra("cardTypeKey", leagueCardTypeKey);
	    context.startActivity(intent);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
	    // On recreation the saved values replace the intent's, so a changed quantity is not reset
	    // to 1.
	    if(savedInstanceState != null){
	        cardTypeKey = savedInstanceState.getLong("cardTypeKey");
	        cardCount   = savedInstanceState.getInt("cardCount");	        
	    }else{
            cardTypeKey = getIntent().getLongExtra("cardTypeKey", -1);	        
	    }
    }

	@Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putLong("cardTypeKey", cardTypeKey);
        outState.putInt("cardCount", cardCount);
    }

    @InjectInit
	void init() {
		initTitle("确认订单");
		// Starts disabled so that an untouched field counts as having no seller number.
		tv_fill_seller_phone.setEnabled(false);
		rl_remind_fill_info.setEnabled(false);
		tv_remind_fill_info.setVisibility(View.GONE);
		tv_protocol.setText(buildProtocolString());
		// Without LinkMovementMethod the ClickableSpan in the protocol text would not receive
		// taps.
		tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
		tv_fill_seller_phone.addTextChangedListener(sellerMobileWatcher);
		// From here on the submit button follows the checkbox through onCheckedChanged.
		cb_ischecked.setOnCheckedChangeListener(this);
		loadData();
	}
	
	// 点击事件
	void onClick(View view){
		String oldMobile = null ;
		switch (view.getId()) {
		case R.id.iv_add:
			cardCount++ ;
			updateState();
			break;
		case R.id.tv_click_submit:
			submitOrder();
			break;
        case R.id.rl_remind_fill_info:
            // Passing null opens the holder-info screen for a new entry, while rl_user_info passes
            // the existing leagueUser for editing.
            CompleteCardHolderInfoActivity1.start(this, null);
			break;
		case R.id.rl_user_info:
			CompleteCardHolderInfoActivity1.start(this, leagueUser);
			break;
		case R.id.iv_reduce:
			// The lower bound of 1 comes from updateState disabling iv_reduce at that count.
			cardCount-- ;
			updateState();
			break;
		case R.id.rl_seller_mobile:
			// A number entered earlier is passed on as the default; otherwise the input screen
			// opens with null.
			if(tv_fill_seller_phone.isEnabled()){
				oldMobile = tv_fill_seller_phone.getText().toString().trim();
			}
			SellerMobileInputActivity.start(this, ACTION_GET_SELLER_MOBILE, oldMobile);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    // Any other request code or a cancelled input leaves the field unchanged; setting the text
	    // fires sellerMobileWatcher, which enables the field unless the text equals the reminder
	    // string.
	    if(requestCode == ACTION_GET_SELLER_MOBILE && resultCode == Activity.RESULT_OK){
            String mobile = SellerMobileInputActivity.getData(data);
            tv_fill_seller_phone.setText(mobile);
	    }
	}
	
	private void submitOrder(){
		if(leagueUser == null){
			Toast.makeText(this, "请填写会员信息", Toast.LENGTH_SHORT).show();
			return ;
		}
		String sellerMobile = null ;
		// A disabled field means no seller number, so null is sent.
		if(tv_fill_seller_phone.isEnabled()){
			sellerMobile = tv_fill_seller_phone.getText().toString().trim();
		}
		showProgressDialog("提交订单中...");
		LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
		// Sends the card type, the cardholder's timeKey, the quantity and the seller number; the
		// returned order key and money are handed to the payment screen.
		leaguesAPI.doCreateSystemsCardOrder(App.app.getUserId_2(), cardTypeKey, leagueUser.timeKey, cardCount, sellerMobile, new PrintMessageCallback<DoCreateSystemsCardOrderResponse>() {

			@Override
			public void onSuccess(DoCreateSystemsCardOrderResponse result) {
				dismissProgressDialog();
				showBusinessError(result);
				if(result.isPackSuccess()){
				    PayOrderActivity.start(OrderSubmitActivity.this, result.getOrderKey(), result.getMoney(), PayOrderActivity.PAY_TYPE_BUY_LEAGUE_CARD);
				    // Finishing means that backing out of payment does not return to this already
				    // submitted order.
				    finish();
				}
			}

			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
			}
			
		});
	}
	
	private void loadData(){
		// Cancelling the progress dialog closes the screen, since it has nothing to show without
		// the card data.
		showProgressDialog(null,new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                finish();
            }
        });
		LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
		leaguesAPI.getSystemCardInfo(cardTypeKey, App.app.getUserId_2(),new PrintMessageCallback<GetLeagueCardDetailResponse>() {

			@Override
			public void onSuccess(GetLeagueCardDetailResponse result) {
				dismissProgressDialog();
				showBusinessError(result);
				if(result.isPackSuccess()){
					leagueUser = result.getLuser();
					leagueCardType = result.getCardType();
					// leagueUser may be null here, and then setupView shows the reminder to fill
					// in holder info.
					setupView(leagueUser, leagueCardType);
				}
			}

			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
			}
			
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
		leaguesAPI.getSystemLeagueUInfo(App.app.getUserId_2(), new PrintMessageCallback<GetSystemLeagueUInfoResponse>(){
			@Override
			public void onSuccess(GetSystemLeagueUInfoResponse result) {
			    showBusinessError(result);
				if(result.isPackSuccess()){
					leagueUser = result.getLuInfo();
					setupView(result.getLuInfo(), null);
				}
			}
		});
	}
	
	private void setupView(LeagueUInfo leagueUser, LeagueCardType leagueCardType){
		// With holder info the reminder row is hidden and disabled and the info row shown; without
		// it the reverse happens, so only one of the two rows is visible.
		if (null != leagueUser) {
		    tv_remind_fill_info.setVisibility(View.GONE);
            rl_remind_fill_info.setEnabled(false);
            rl_user_info.setVisibility(View.VISIBLE);
		    tv_user_name.setText(leagueUser.userName);
		    iv_user_sex.setImageResource(leagueUser.sex==UserLogin.TYPE_FEMALE?R.drawable.xb_n:R.drawable.xb_nn);
		    tv_card_number.setText(leagueUser.certNumber+"");
		    tv_mobile.setText(leagueUser.mobile);
		    ImageLoadUtils.loadUserAvatar(iv_avatar, leagueUser.picHeadURL+"@100w_100h_2o");
		}else{
		    rl_remind_fill_info.setEnabled(true);
		    rl_user_info.setVisibility(View.GONE);
		    tv_remind_fill_info.setVisibility(View.VISIBLE);
		}
		if(leagueCardType != null){
			ImageLoadUtils.loadGeneralImageWithDefaultResource(iv_league, leagueCardType.bigPicURL);
			tv_card_name.setText(leagueCardType.name);
			tv_order_price.setText(AppUtils.getMoneyNoDotString(leagueCardType.price));
			tv_package_rights.setText(leagueCardType.enjoyService);
			// Totals are computed only once the card type is known.
			updateState();
		}
	}
	
	// 更新状态
	private void updateState(){
		// Example: at 1 reduce is disabled, at 99 add is disabled, and from 2 to 98 both are
		// enabled, so one step away from 1 or 99 lands in the else branch and turns the disabled
		// button back on.
		if(cardCount <= 1){
			iv_reduce.setEnabled(false);
		}else if (cardCount >= 99) {
			iv_add.setEnabled(false);
		}else{
			iv_reduce.setEnabled(true);
			iv_add.setEnabled(true);
		}
		tv_total_num.setText(cardCount+"");
		tv_count.setText(cardCount+"") ;
		// The total is price times count in BigDecimal, e.g. a price of 1000 and a count of 3 give
		// 3000, before getMoneyNoDotString formats it.
		if(leagueCardType != null)
		    tv_order_total_price.setText(AppUtils.getMoneyNoDotString(leagueCardType.price.multiply(new BigDecimal(cardCount))));
	}
	
	/**
	 * Builds the agreement line as plain lead-in text followed by the protocol name as a clickable
	 * span that opens the league card article.
	 */
	private CharSequence buildProtocolString(){
	    SpanBuilder sb = new SpanBuilder();
	    return sb.appendSpan("勾选表示已查阅或认同")
	             .appendSpan(getString(R.string.league_protocol_name), new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                WebViewActivityUtils.toLeagueCardArticle(OrderSubmitActivity.this);
            }
            
            @Override
            public void updateDrawState(TextPaint ds) {
            	super.updateDrawState(ds);
            	// Keeps the link styling from the default draw state but drops the underline.
            	ds.setUnderlineText(false);
            }
            
        }).build();
	}
	
	private TextWatcher sellerMobileWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {}
        @Override
        public void afterTextChanged(Editable s)
        {
            // The reminder string is compared exactly, so any other text, including empty text,
            // enables the field.
            tv_fill_seller_phone.setEnabled(!getString(R.string.input_seller_mobile_remind).equals(s.toString()));
        }
    };

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unticking disables submit, so an order can only be submitted with the protocol accepted.
		tv_click_submit.setEnabled(isChecked);
	}
	
}
