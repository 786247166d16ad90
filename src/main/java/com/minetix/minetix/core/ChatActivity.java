/*
 * Shows one chat dialog and sends messages to it, after whenLoggedIn has signed the user in to
 * chat. onCreate builds the views; after sign-in it either uses the dialog from the intent or
 * creates the private one with the "obid" user. Both paths end in loadNames and loadMessages,
 * which fill the names map and the messages list from their callbacks. sendMessage appends a
 * message to messages at once and keeps it in sending until the server answers, so a reload in
 * between still shows it. MessagesAdapter draws its rows from these shared lists and looks up each
 * writer in names.
 */
package com.minetix.minetix.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minetix.minetix.Const;
import com.minetix.minetix.R;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The conversation of one QuickBlox dialog: its messages oldest first, each with its writer and time, and a
 * field to send more. Opened with "dialog" (a QBDialog), or with "obid" (the other side's QuickBlox id) and
 * "extraData" (its name), in which case the private dialog with that user is made or found first.
 */
public class ChatActivity extends Activity {
    /**
     * Set from the "dialog" extra or by openDialogWith. It stays null until a dialog exists, and
     * sends and reloads on resume wait for it.
     */
    private QBDialog dialog;
    /**
     * The signed-in chat user, set only after sign-in. It is null before that, which sendMessage,
     * onResume and the adapter all check.
     */
    private QBUser me;
    /**
     * What the list shows, in order: the server history, then any messages still being sent.
     */
    private final ArrayList<QBChatMessage> messages = new ArrayList<QBChatMessage>();
    /**
     * Messages sent from this screen whose create call has not answered yet. loadMessages appends
     * them after the history, so a reload does not hide them.
     */
    private final ArrayList<QBChatMessage> sending = new ArrayList<QBChatMessage>();
    /**
     * Writer names by user id. The signed-in user's name is put first, so loadNames never looks it
     * up, and the adapter shows an empty name until an id's lookup returns.
     */
    private final HashMap<Integer, String> names = new HashMap<Integer, String>();
    private MessagesAdapter adapter;
    private TextView title;
    private EditText messageText;
    /**
     * False until the first pause, so the onResume that follows onCreate does not load the history
     * a second time.
     */
    private boolean paused;

    /**
     * The bundle's extras decide which path onCreate takes: "dialog", or "obid" together with the
     * title extra.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /** Runs next once a user is signed in to chat, signing in with the saved login first if none is. */
    public static void whenLoggedIn(final Activity activity, final Runnable next) {
        // When already signed in, next runs at once on the calling thread and no new session is
        // opened.
        if (QBChatService.getInstance().isLoggedIn()) {
            next.run();
            return;
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        QBUser user = new QBUser(settings.getString("username", ""), settings.getString("password", ""));
        // next runs only on success. On failure an alert shows and next never runs, so whatever
        // the caller set up inside it stays undone.
        ChatService.getInstance().login(user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                next.run();
            }

            @Override
            public void onError(QBResponseException errors) {
                new AlertDialog.Builder(activity).setMessage("chat login errors: " + errors).create().show();
            }
        });
    }

    /** The name shown for a chat user: the full name, else the login. */
    public static String nameOf(QBUser user) {
        // An empty full name counts as none, so both "" and null give the login.
        if (user.getFullName() != null && user.getFullName().length() > 0) {
            return user.getFullName();
        }
        return user.getLogin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, because Android accepts window features only
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_conversation);
        title = (TextView) findViewById(R.id.chat_title);
        messageText = (EditText) findViewById(R.id.chat_message_text);
        Button send = (Button) findViewById(R.id.chat_send);
        ListView list = (ListView) findViewById(R.id.chat_messages);
        adapter = new MessagesAdapter();
        list.setAdapter(adapter);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // Null when the screen was opened with "obid" instead; the choice between the two is made
        // after sign-in, below.
        dialog = (QBDialog) getIntent().getSerializableExtra("dialog");
        // The name passed in shows as the title straight away; loadNames later replaces it with
        // the looked-up name.
        if (getIntent().hasExtra(Const.EXTRA_DATA)) {
            title.setText(getIntent().getStringExtra(Const.EXTRA_DATA));
        }
        whenLoggedIn(this, new Runnable() {
            @Override
            public void run() {
                // me and its name are set before loading, so the adapter can place the user's own
                // messages on the right and loadNames skips the user's own id.
                me = QBChatService.getInstance().getUser();
                names.put(me.getId(), nameOf(me));
                // Both branches end with loadNames and loadMessages; for "obid" these run only
                // once the dialog has been created.
                if (dialog != null) {
                    loadNames();
                    loadMessages();
                } else {
                    openDialogWith(getIntent().getStringExtra("obid"));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the screen has been away, so the next onResume reloads the history.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Messages the other side sent while this screen was away show when it comes back.
        if (paused && me != null && dialog != null) {
            loadMessages();
        }
    }

    /** Makes, or finds, the private dialog of the signed-in user with the user of that id. */
    private void openDialogWith(String otherId) {
        QBDialog dialogToCreate = new QBDialog();
        dialogToCreate.setType(QBDialogType.PRIVATE);
        ArrayList<Integer> occupantIds = new ArrayList<Integer>();
        // A missing or non-numeric "obid" makes Integer.valueOf throw NumberFormatException, null
        // included. An alert then shows and no dialog is requested.
        try {
            occupantIds.add(Integer.valueOf(otherId));
        } catch (NumberFormatException e) {
            new AlertDialog.Builder(this).setMessage("dialog creation errors: no chat user " + otherId).create()
                    .show();
            return;
        }
        dialogToCreate.setOccupantsIds(occupantIds);
        // The occupants list holds only the other user; the signed-in user is not added here.
        QBChatService.getInstance().getGroupChatManager().createDialog(dialogToCreate,
                new QBEntityCallback<QBDialog>() {
                    @Override
                    public void onSuccess(QBDialog created, Bundle args) {
                        // Stored before loading, because loadNames and loadMessages both read the
                        // dialog field.
                        dialog = created;
                        loadNames();
                        loadMessages();
                    }

                    @Override
                    public void onError(QBResponseException errors) {
                        new AlertDialog.Builder(ChatActivity.this).setMessage("dialog creation errors: " + errors)
                                .create().show();
                    }
                });
    }

    /** Looks up the other occupants' names; the title becomes the other side's name. */
    private void loadNames() {
        // One lookup runs per unknown occupant, and each answers on its own. With several other
        // occupants, the title ends as whichever lookup answers last.
        for (final Integer id : dialog.getOccupants()) {
            // Null ids and ids already named are skipped; the signed-in user's id is among the
            // named ones.
            if (id == null || names.containsKey(id)) {
                continue;
            }
            QBUsers.getUser(id, new QBEntityCallback<QBUser>() {
                @Override
                public void onSuccess(QBUser user, Bundle args) {
                    // Rows already drawn show the writer's name only after notifyDataSetChanged
                    // redraws them.
                    names.put(id, nameOf(user));
                    title.setText(nameOf(user));
                    adapter.notifyDataSetChanged();
                }

                // A failed lookup leaves the id unnamed, so that writer's messages show just ":"
                // as the name.
                @Override
                public void onError(QBResponseException errors) {
                }
            });
        }
    }

    /**
     * Replaces the shown list with the dialog's history each time, then adds back the unanswered
     * sends. It runs after sign-in, after dialog creation and on resume after a pause.
     */
    private void loadMessages() {
        QBChatService.getDialogMessages(dialog, new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> result, Bundle args) {
                messages.clear();
                messages.addAll(result);
                // Example: a history of 5 plus one pending send that the result does not contain
                // gives 6 rows, with the pending one last. A pending message that the result
                // already contains is not added again.
                for (QBChatMessage message : sending) {
                    if (!result.contains(message)) {
                        messages.add(message);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(QBResponseException errors) {
                new AlertDialog.Builder(ChatActivity.this).setMessage("chat history errors: " + errors).create()
                        .show();
            }
        });
    }

    /** The message shows at once and is kept in the dialog for the other side. */
    private void sendMessage() {
        // Leading and trailing spaces are dropped, so a body of only spaces counts as empty and
        // nothing is sent.
        String body = messageText.getText().toString().trim();
        // Before sign-in, or before the dialog exists, a tap does nothing and the typed text stays
        // in the field.
        if (body.length() == 0 || me == null || dialog == null) {
            return;
        }
        final QBChatMessage message = new QBChatMessage();
        message.setDialogId(dialog.getDialogId());
        message.setBody(body);
        message.setSenderId(me.getId());
        // Seconds since the epoch, the unit that getView multiplies by 1000.
        message.setDateSent(System.currentTimeMillis() / 1000);
        // The message is shown before the server answers; sending keeps it through any reload in
        // the meantime.
        messages.add(message);
        sending.add(message);
        adapter.notifyDataSetChanged();
        // Cleared only once the message is taken, so an early return above leaves the text for
        // another try.
        messageText.setText("");
        QBChatService.createMessage(message, new QBEntityCallback<QBChatMessage>() {
            @Override
            public void onSuccess(QBChatMessage result, Bundle args) {
                // Success and failure both drop the message from sending. Its copy in messages
                // stays until the next loadMessages replaces the list with the server's history.
                sending.remove(message);
            }

            @Override
            public void onError(QBResponseException errors) {
                sending.remove(message);
                new AlertDialog.Builder(ChatActivity.this).setMessage("chat send errors: " + errors).create()
                        .show();
            }
        });
    }

    /** One customuser row a message: the signed-in user's own on the right, the other side's on the left. */
    class MessagesAdapter extends BaseAdapter {
        /**
         * Formats for the row's date and time labels. They are fixed to English, so month names
         * and AM/PM do not follow the device language.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

        public int getCount() {
            return messages.size();
        }

        public Object getItem(int position) {
            return messages.get(position);
        }

        /**
         * The position is the id, so ids shift whenever loadMessages rebuilds the list.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every label, gravity and background below is set on each call,
            // not only when the row is inflated.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.customuser, parent, false);
            }
            QBChatMessage message = messages.get(position);
            // dateSent is in seconds; for example, 90 becomes 90000 ms for Date.
            Date sent = new Date(message.getDateSent() * 1000);
            // Own messages are matched by sender id against the signed-in user; before sign-in
            // every row counts as the other side's.
            boolean mine = me != null && me.getId().equals(message.getSenderId());
            // An id not yet in names, because its lookup is pending or failed, shows as an empty
            // writer followed by ":".
            String name = names.get(message.getSenderId());
            ((TextView) view.findViewById(R.id.label_username)).setText((name == null ? "" : name) + ":");
            ((TextView) view.findViewById(R.id.label_message)).setText(message.getBody());
            ((TextView) view.findViewById(R.id.label_date)).setText(dateFormat.format(sent));
            ((TextView) view.findViewById(R.id.time)).setText(timeFormat.format(sent));
            // The picture view is hidden in every chat row.
            view.findViewById(R.id.pic).setVisibility(View.GONE);
            View bubble = view.findViewById(R.id.p);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bubble.getLayoutParams();
            // The bubble's gravity inside its LinearLayout parent puts own messages at the right
            // edge and the other side's at the left.
            params.gravity = mine ? Gravity.RIGHT : Gravity.LEFT;
            bubble.setLayoutParams(params);
            view.findViewById(R.id.info).setBackgroundResource(
                    mine ? R.drawable.background_outgoing_message : R.drawable.background_incoming_message);
            return view;
        }
    }
}
