/*
 * Lets the user pick one phone contact from a searchable list with a letter index and returns it
 * to the caller. The READ_CONTACTS request is made in init and again on every search edit. The
 * only place the loader is restarted is onPermissionsAccept, which builds a PhoneContactsLoader
 * from the current trimmed search text and reads contacts in the background through ContactUtils.
 * The loaded list replaces the adapter's data. Tapping a row returns that contact under the "data"
 * extra, which getResult wraps into a one-element list. If permission is refused, a dialog offers
 * the settings screen or closes the activity.
 */
package com.dalmeno.golf.gui.team.activity;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.ContactUtils;
import com.dalmeno.golf.utils.ContactUtils.PhoneContacts;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_phone_contacts)
public class ChooseContactsActivity extends BasicActivity implements LoaderManager.LoaderCallbacks<ArrayList<PhoneContacts>>,
					TextWatcher, SideBar.OnTouchingLetterChangedListener{
	/**
	 * One request code serves both the permission request and the settings screen launch, so
	 * onActivityResult can tell when the user comes back from settings.
	 */
	private final static int ACTION_PERMISSION_CONTACTS = 7;
	@InjectView
	private ListView listView;
	@InjectView
	private SideBar sideBar;
	@InjectView
	private EditText searchEditText;
	private ContactsAdapter contactsAdapter;
	/**
	 * The same array is used to request the permission and to check whether it is granted.
	 */
	private String[] requestPermissions = new String[]{Manifest.permission.READ_CONTACTS};

	public static void start(Activity activity, int requestCode){
		Intent intent = new Intent(activity, ChooseContactsActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Reads the contact stored under "data" by the item click handler. The returned list always
	 * has exactly one element.
	 */
	public static ArrayList<PhoneContacts> getResult(Intent intent){
		PhoneContacts contacts = intent.getParcelableExtra("data");
		ArrayList<PhoneContacts> result = new ArrayList<>();
		result.add(contacts);
		return result;
	}

	@InjectInit
	private void init(){
		initTitle("通讯录添加");
		sideBar.setOnTouchingLetterChangedListener(this);
		searchEditText.addTextChangedListener(this);
		// The adapter starts with no data and stays empty until onLoadFinished supplies the first
		// loaded list.
		contactsAdapter = new ContactsAdapter(null, this);
		listView.setAdapter(contactsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reuses the launching intent as the result, adding the tapped contact under
				// "data", the key getResult reads.
				Intent intent = getIntent();
				intent.putExtra("data", contactsAdapter.getDataAt(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// This does not load contacts by itself. Loading starts only when onPermissionsAccept
		// restarts loader 0.
		requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CONTACTS);

	}

	@Override
	public Loader<ArrayList<PhoneContacts>> onCreateLoader(int id, Bundle args) {
		// The query is read when the loader is created, so each restartLoader call picks up the
		// latest search text. Trimming turns a query of only spaces into an empty string.
		return new PhoneContactsLoader(this, searchEditText.getText().toString().trim());
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<PhoneContacts>> loader, ArrayList<PhoneContacts> data) {
		// Replaces the whole adapter list rather than appending, so a new search fully replaces
		// the previous results.
		contactsAdapter.setDataList(data);
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<PhoneContacts>> loader) {
		loader.stopLoading();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Search goes through the permission path. When the permission is accepted,
		// onPermissionsAccept restarts the loader, which then reads the new text.
		requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CONTACTS);
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Maps the touched index letter to the first row whose sortKey starts with it. A result of
		// -1 means no match, and the list is left where it is.
		int index = contactsAdapter.getIndexByFirstChar(s);
		if(index >= 0){
			listView.smoothScrollToPosition(index);
		}
	}

	@Override
	public void onTouchUp() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the permission settings screen produces no permission callback, so the
		// grant is checked here by hand and the accept path is run if it now holds.
		if(requestCode == ACTION_PERMISSION_CONTACTS){
			if(isPermissionsAllAccepted(requestPermissions)) {
				onPermissionsAccept(ACTION_PERMISSION_CONTACTS, requestPermissions);
			}
		}
	}

	@Override
	protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
		super.onPermissionsAccept(requestCode, permissions);
		// restartLoader discards any earlier loader with id 0 and creates a new one through
		// onCreateLoader, so the list always reflects the current query.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
		super.onPermissionRefuse(requestCode, permission);
		// The positive button opens the app's permission settings using the shared request code.
		// The negative button closes this screen, because it has no use without contacts.
		new AlertDialog.Builder(this).setMessage("请在设置中打开通讯录权限，否则可能无法正常使用")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ActivityUtils.startPermissionSettings(ChooseContactsActivity.this, ACTION_PERMISSION_CONTACTS);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).create().show();
	}

	@Override
	protected void onPermissionForbid(int requestCode, @NonNull String permission) {
		super.onPermissionRefuse(requestCode, permission);
		// Shows the same settings-or-close dialog as onPermissionRefuse.
		new AlertDialog.Builder(this).setMessage("请在设置中打开通讯录权限，否则可能无法正常使用")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ActivityUtils.startPermissionSettings(ChooseContactsActivity.this, ACTION_PERMISSION_CONTACTS);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).create().show();
	}

	private static class ContactsAdapter extends CommonAdapter<PhoneContacts>{
		public ContactsAdapter(List<PhoneContacts> dataList, Context context) {
			super(dataList, context, R.layout.item_phone_contact);
		}

		@Override
		public void convert(ViewHolder holder, PhoneContacts data) {
			// The group header is shown only on the first contact of each group. Its label is the
			// first character of sortKey, so sortKey must be non-empty here or substring(0, 1)
			// throws.
			holder.setVisibility(R.id.group_name, data.isFirstGroupItem?View.VISIBLE :View.GONE);
			// The check mark is always hidden, because a tap picks a single contact and closes the
			// screen at once.
			holder.setVisibility(R.id.is_checked, View.GONE);
			holder.setText(R.id.group_name, data.sortKey.substring(0, 1));
			holder.setText(R.id.user_name, data.name);
			// A null or empty number is shown as blank text instead of being skipped.
			if(!TextUtils.isEmpty(data.phoneNumber)) {
				holder.setText(R.id.tv_phone_number, data.phoneNumber);
			}else{
				holder.setText(R.id.tv_phone_number, "");
			}
		}

		/**
		 * Scans the rows in order and returns the first index whose sortKey starts with info,
		 * skipping rows with an empty sortKey, or -1 if none match. Example: with sortKeys "An",
		 * "Bo", "Bu" and info "B", it returns 1.
		 */
		public int getIndexByFirstChar(String info){
			for(int i=0; i<getCount(); i++){
				PhoneContacts contacts = getDataAt(i);
				String sortKey = contacts.sortKey;
				if(!TextUtils.isEmpty(sortKey) && sortKey.startsWith(info)){
					return i;
				}
			}
			return -1;
		}
	}

	/**
	 * Holds the search text fixed at construction, so changing the query needs a new loader rather
	 * than a reload of this one.
	 */
	private static class PhoneContactsLoader extends AsyncTaskLoader<ArrayList<PhoneContacts>>{
		private String name;
		public PhoneContactsLoader(Context context, String name) {
			super(context);
			this.name = name;
		}

		@Override
		protected void onStartLoading() {
			// No result is cached, so every start forces a fresh background load.
			forceLoad();
		}

		@Override
		public ArrayList<PhoneContacts> loadInBackground() {
			return ContactUtils.getAllContacts(getContext(), name);
		}
	}

}
