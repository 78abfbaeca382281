/*
 * Lists the league card types offered to the current user and routes on to card details or the
 * order list. init sets the title and a "查看订单" right menu, creates a LocationHelper that onDestroy
 * stops, binds an empty adapter and loads the list. Tapping a row or the orders menu first calls
 * doLoginIfNeeded. Navigation goes ahead only when that call returns false, opening the detail
 * screen with the row's timeKey or the order list.
 */
package com.dalmeno.golf.gui.cardselling;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.GOLF;
import com.dalmeno.golf.bean.GetCardTypeListResponse;
import com.dalmeno.golf.bean.LeagueCardType;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.LeaguesAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.gui.cardselling.adapter.LeagueCardMallAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_card_mall)
public class CardMallActivity extends BasicActivity
{
	@InjectView
	private ListView listView;
	
	private LeagueCardMallAdapter mAdapter;

	public static void start(Context context)
	{
		Intent intent = new Intent(context, CardMallActivity.class);
		context.startActivity(intent);
	}
	
	LocationHelper mLocationHelper;
	

	@InjectInit
	private void init()
	{	
		initTitle("联盟会籍商城");
		initRight("查看订单");
		mLocationHelper = new LocationHelper(this);
		// The adapter starts with no data; setDataList fills it once the list request succeeds.
		mAdapter = new LeagueCardMallAdapter(null,this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if(!GOLF.loginRequest.doLoginIfNeeded(CardMallActivity.this))
				{
					// The row's timeKey is the key CardDetailsActivity sends with its card-info
					// request.
					long cardTypeKey = mAdapter.getDataAt(position).timeKey;
					CardDetailsActivity.start(CardMallActivity.this, cardTypeKey);
				}
			}

		});
		getDataList();
	}
	
	/**
	 * 列表
	 */
	private void getDataList()
	{
		showProgressDialog(null, new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				stopNetRequest();
				// Cancelling the initial load closes the screen rather than leaving an empty list
				// open.
				finish();
			}
		});
		LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
		leaguesAPI.getLeagueCardTypeList(App.app.getUserId_2(), new PrintMessageCallback<GetCardTypeListResponse>()
				{
					@Override
					public void onSuccess(GetCardTypeListResponse result)
					{
						if(result.isPackSuccess())
						{
							dismissProgressDialog();
							List<LeagueCardType>lst = result.getCardTypeList();
							// A null or empty list leaves the adapter untouched, so the screen
							// stays blank with no message.
							if(lst != null && !lst.isEmpty())
							{
								mAdapter.setDataList(lst);
							}
						}else{
							dismissProgressDialog();
							Toast.makeText(CardMallActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(com.dalmeno.golf.function.Callback.ERROR error)
					{
						super.onFail(error);
						dismissProgressDialog();
					}
				});
	}

	
	public void click(View view)
	{
		// Only the right menu id is handled; any other view id does nothing.
		switch (view.getId())
		{
		case R.id.tv_second_menu_right://查看订单
			if(!GOLF.loginRequest.doLoginIfNeeded(CardMallActivity.this))
			{
				OrderListActivity.start(this);
			}
			break;
		}
	}


	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mLocationHelper.stop();
	}
}
