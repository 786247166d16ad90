/*
 * Lists the signed-in chat user's private dialogs using two parallel lists. dialogs holds each
 * QBDialog, and names holds the label the adapter shows at the same index. Each label starts empty
 * and is filled when a separate lookup of the other occupant returns. Loading goes through
 * ChatActivity.whenLoggedIn.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.minetix.minetix.core.ChatActivity;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

/**
 * The signed-in chat user's conversations (shopper's and vendor's alike), each shown by the other side's
 * name; a tap opens the conversation.
 */
public class UserList extends Activity {
	public static QBUser user;
	ListView list;
	TextView empty;
	ArrayList<QBDialog> dialogs = new ArrayList<QBDialog>();
	ArrayList<String> names = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_user_list);
		list = (ListView) findViewById(R.id.chat_dialogs);
		empty = (TextView) findViewById(R.id.chat_dialogs_empty);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Position indexes dialogs directly because names is kept aligned with it; the
				// whole dialog travels in the bundle.
				bundle.putSerializable("dialog", dialogs.get(position));
				ChatActivity.start(UserList.this, bundle);
			}
		});
	}

	// Loaded on every return, so a conversation started elsewhere shows up.
	@Override
	protected void onResume() {
		super.onResume();
		ChatActivity.whenLoggedIn(this, new Runnable() {
			@Override
			public void run() {
				loadDialogs();
			}
		});
	}

	private void loadDialogs() {
		QBChatService.getChatDialogs(QBDialogType.PRIVATE, new QBEntityCallback<ArrayList<QBDialog>>() {
			@Override
			public void onSuccess(ArrayList<QBDialog> result, Bundle args) {
				// The user's own id is skipped, so in a two-person dialog only the other
				// occupant's name is looked up.
				Integer myId = QBChatService.getInstance().getUser().getId();
				// Both lists are cleared together and grown one entry per dialog, keeping each
				// name at its dialog's index.
				dialogs.clear();
				names.clear();
				for (QBDialog dialog : result) {
					dialogs.add(dialog);
					// The empty placeholder holds the slot until showName's lookup returns; if the
					// lookup fails the row stays blank.
					names.add("");
					for (Integer id : dialog.getOccupants()) {
						if (!id.equals(myId)) {
							showName(dialogs.size() - 1, id);
						}
					}
				}
				empty.setVisibility(dialogs.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(QBResponseException errors) {
				new AlertDialog.Builder(UserList.this).setMessage("chat dialogs errors: " + errors).create().show();
			}
		});
	}

	private void showName(final int position, Integer userId) {
		// Capturing the dialog lets the callback compare by identity, not only by index.
		final QBDialog dialog = dialogs.get(position);
		QBUsers.getUser(userId, new QBEntityCallback<QBUser>() {
			@Override
			public void onSuccess(QBUser other, Bundle args) {
				// The list may have been loaded again in the meantime.
				if (position < dialogs.size() && dialogs.get(position) == dialog) {
					names.set(position, ChatActivity.nameOf(other));
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(QBResponseException errors) {
			}
		});
	}
}
