/*
 * Wraps a dynamically registered broadcast receiver for JPush actions and hands each broadcast it
 * receives to one of three optional callbacks. Callers set listeners through the setters and then
 * call registe, which builds a JPushMessageReciver holding the current listener references and
 * registers it with the stored context. Because the receiver captures the listeners when it is
 * built, a listener set after registe takes effect only after registe is called again. unRegiste
 * detaches the receiver and clears it, so calling it more than once does no harm.
 */
package com.dalmeno.golf.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

public class JPushHelper {
	
	/**
	 * Non-null only while a receiver is registered; registe and unRegiste check it so they never
	 * register twice or unregister a receiver that is not registered.
	 */
	private BroadcastReceiver broadcastReceiver;
	private Context context;
	
	/**
	 * These listener fields are read only when registe builds a new receiver; changing them later
	 * does not reach a receiver that is already registered.
	 */
	private OnCustmeMessageListener onCustmeMessageListener;
	private OnNotificationClickListener onNotificationClickListener;
	private OnNotificationMessageListener onNotificationMessageListener;
	
	
	public interface OnCustmeMessageListener{
		/**
		 * 自定义消息
		 * @param context
		 * @param intent
		 * @param broadcastReceiver
		 */
		public void onReciveCustomeMessage(Context context , Intent intent ,BroadcastReceiver broadcastReceiver);
	}
	
	public interface OnNotificationMessageListener{
		/**
		 * 收到的通知消息
		 * @param context
		 * @param intent
		 * @param broadcastReceiver
		 */
		public void onReciveNotificationMessage(Context context , Intent intent ,BroadcastReceiver broadcastReceiver);
	}
	
	
	public interface OnNotificationClickListener{
		/**
		 * 当通知栏消息的通知被点击的时候执行
		 * @param context
		 * @param intent
		 * @param broadcastReceiver
		 */
		public void onNotificationClick(Context context , Intent intent ,BroadcastReceiver broadcastReceiver);
	}
		
	public JPushHelper(Context context) {
		this.context = context;
	}
	
	
	/**
	 * Replaces any existing registration instead of adding a second receiver, so calling it twice
	 * leaves one receiver with the latest listeners.
	 */
	public void registe(){
		if(broadcastReceiver != null){
			unRegiste();
		}
		broadcastReceiver = new JPushMessageReciver(onCustmeMessageListener,  onNotificationClickListener,  onNotificationMessageListener);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(JPushInterface.ACTION_REGISTRATION_ID);
		intentFilter.addAction(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intentFilter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		intentFilter.addAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// Adds this app's package name as an accepted category, so broadcasts carrying that
		// category still match the filter.
		intentFilter.addCategory(context.getPackageName());
		context.registerReceiver(broadcastReceiver, intentFilter);
	}
	
	
	public void unRegiste(){
		if(broadcastReceiver != null){
			context.unregisterReceiver(broadcastReceiver);
			// Cleared so a repeat call does nothing, because unregistering the same receiver again
			// would throw IllegalArgumentException.
			broadcastReceiver = null;
		}
	}





	public void setOnCustmeMessageListener(
			OnCustmeMessageListener onCustmeMessageListener) {
		this.onCustmeMessageListener = onCustmeMessageListener;
	}





	public void setOnNotificationClickListener(
			OnNotificationClickListener onNotificationClickListener) {
		this.onNotificationClickListener = onNotificationClickListener;
	}





	public void setOnNotificationMessageListener(
			OnNotificationMessageListener onNotificationMessageListener) {
		this.onNotificationMessageListener = onNotificationMessageListener;
	}




	/**
	 * Static, so it keeps no reference to the helper and dispatches only to the listener set it
	 * was given when built.
	 */
	public static class JPushMessageReciver extends BroadcastReceiver{
		private OnNotificationClickListener onNotificationClickListener;
	 	private OnNotificationMessageListener onNotificationMessageListener;
	 	private OnCustmeMessageListener onCustmeMessageListener;
	 	
	 	/**
	 	 * Leaves every listener null, so a receiver built this way matches actions but calls
	 	 * nothing.
	 	 */
	 	public JPushMessageReciver() {
		}
	 	
		public JPushMessageReciver( OnCustmeMessageListener onCustmeMessageListener , OnNotificationClickListener onNotificationClickListener , OnNotificationMessageListener onNotificationMessageListener) {
			this.onCustmeMessageListener = onCustmeMessageListener ;
			this.onNotificationClickListener = onNotificationClickListener;
			this.onNotificationMessageListener = onNotificationMessageListener;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action goes to at most one listener, which also receives this receiver; if that
			// listener is null the broadcast is dropped.
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                if (this.onCustmeMessageListener != null) {
                	this.onCustmeMessageListener.onReciveCustomeMessage(context, intent, this);
				}
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                if (this.onNotificationMessageListener != null) {
                	this.onNotificationMessageListener.onReciveNotificationMessage(context, intent , this);
				}
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            	if (this.onNotificationClickListener != null) {
            		this.onNotificationClickListener.onNotificationClick(context, intent , this);
				}
            } 			
		}
		
	}
	
}
