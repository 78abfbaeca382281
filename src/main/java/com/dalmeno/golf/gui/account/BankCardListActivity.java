/*
 * Lists the user's bank cards and lets the user add or delete one. setupView fetches the list on
 * init, on every onResume, and whenever an EventBus RefreshEntity with key 11 arrives, as
 * AddBankCardActivity posts after a successful add. Adding goes through checkReanNameAddBank,
 * which asks the server for the real-name record and then opens AddBankCardActivity with the
 * verified name or offers the verification screen. Deleting starts when the adapter calls
 * onDelete, which confirms in a dialog, calls the server and then removes the card from the
 * adapter.
 */
package com.dalmeno.golf.gui.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BankCard;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetBankCardListResponse;
import com.dalmeno.golf.bean.RealNameResponse;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.account.adapter.BankCardListAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.DialogUtil;

import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_bank_card_list)
public class BankCardListActivity extends BasicActivity implements BankCardListAdapter.OnDeleteBankCardListener {


	@InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"))
	private ListView listView;
	@InjectView
	private LinearLayout ll_no_card;
	@InjectView
	private TextView tv_click_add;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onAddBankCardClick") })
	private View add_card;
	/**
	 * Created in init with a null list and filled later by setupView through setDataList; this
	 * activity is also handed to it as its delete listener.
	 */
	private BankCardListAdapter myBankCardListAdapter;

	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, BankCardListActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregister in onDestroy, so events stop reaching this
		// activity once it is destroyed.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@InjectInit
	private void init() {
		initTitle("银行卡");
		// With null data the list starts empty until the first reply arrives.
		myBankCardListAdapter = new BankCardListAdapter(null, this,this);
		listView.setAdapter(myBankCardListAdapter);
		setupView();
	}

	/**
	 * Row taps are bound here but have no effect.
	 */
	private void itemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Only key 11 reloads and any other key is ignored; because onResume also reloads, returning
	 * from a successful add can fetch the list twice.
	 */
	private void onEventMainThread(RefreshEntity refreshEntity) {
		if (refreshEntity.getKey() == 11) {
			setupView();
		}
	}

	/**
	 * Both this button and the empty-state link lead to the same real-name check, so the add
	 * screen is never opened directly.
	 */
	private void onAddBankCardClick(View v) {
		checkReanNameAddBank();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//当从添加银行卡页面返回到这个页面时候需要刷新
		setupView();
	}

    /**
     * The add screen opens only when the record exists and its state equals 1. A null record or
     * any other state shows the verification dialog, and a reply that is not a pack success shows
     * the server message as a toast.
     */
    private void checkReanNameAddBank(){
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        userAPI.getUserRealName(App.app.getUserId_2(),new PrintMessageCallback<RealNameResponse>() {
            @Override
            public void onSuccess(RealNameResponse result) {
                if(result.isPackSuccess()){
                    //判断是否已经实名认证了
                    if(result.getRealNameAuthentication() != null && result.getRealNameAuthentication().state == 1 ){
                        String name = result.getRealNameAuthentication().getName();
                        AddBankCardActivity.start(BankCardListActivity.this ,name);
                    }else{
                        DialogUtil.showAlertDialog(getSupportFragmentManager() ,"您还没有实名认证，无法添加银行卡，是否去实名认证？" ,"取消" ,"前往" , new DialogUtil.TipAlertDialogCallBack() {

                            @Override
                            public void onPositiveButtonClick(DialogInterface dialog, int which) {
                                RealNameAuthenticationActivity.start(BankCardListActivity.this);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeButtonClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                }else{
                    showToast(result.getPackResultMsg());
                }
            }
        });
    }

	/**
	 * Example: a reply with two cards hides ll_no_card and shows the list and add_card, while an
	 * empty or null list does the reverse and wires tv_click_add instead. A reply that is not a
	 * pack success changes nothing, so the previous view stays.
	 */
	private void setupView() {
		UserAPI userAPI = APIFactory.get(UserAPI.class);
		userAPI.getUserBankCardList(App.app.getUserId_2(),
				new PrintMessageCallback<GetBankCardListResponse>() {
					@Override
					public void onSuccess(GetBankCardListResponse result) {
						if (result.isPackSuccess()) {
							List<BankCard> bankCardList = result
									.getUserBankCardList();
							if (bankCardList != null && bankCardList.size() > 0) {
								ll_no_card.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								add_card.setVisibility(View.VISIBLE);
								myBankCardListAdapter
										.setDataList(bankCardList);
							} else {
								ll_no_card.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								add_card.setVisibility(View.GONE);

								// setOnClickListener replaces any earlier listener, so repeated
								// empty reloads do not stack handlers.
								tv_click_add
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
                                                checkReanNameAddBank();
											}
										});
							}

						}
					}
				});
	}

	/**
	 * Called by the adapter with the card to delete; data is final so the nested callbacks can
	 * reach it.
	 */
	@Override
	public void onDelete(final BankCard data) {

		DialogUtil.showAlertDialog(getSupportFragmentManager() ,"删除银行卡", "您确定要删除此银行卡？", new DialogUtil.TipAlertDialogCallBack() {

			@Override
			public void onPositiveButtonClick(DialogInterface dialog, int which) {
				
				// The dialog closes first, and the request then identifies the card by its timeKey
				// and userKey.
				dialog.dismiss();
				UserAPI userAPI = APIFactory.get(UserAPI.class);
				userAPI.deleteUserBankCard(data.timeKey, data.userKey, new PrintMessageCallback<CommonResponse>() {
					
					@Override
					public void onSuccess(CommonResponse result) {
						// Removal happens only in the adapter; the list is fetched from the server
						// again only through setupView.
						if(result.isPackSuccess()){
							//从集合中移除并刷新adapter
							myBankCardListAdapter.removeData(data);
						}else{
							// A failed delete leaves the card in the list and shows the server's
							// message.
							Toast.makeText(BankCardListActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
				
			}

			@Override
			public void onNegativeButtonClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});
	}


}
