/*
 * Backs a ListView of recorded audio files held as MediaItem: author is the file name, title the
 * absolute path, and duration a timestamp shown as the row's date. Taps on the row, the share icon
 * and the convert icon go straight to OnVoiceItemListener. A long press opens a menu for rename,
 * delete and play, and the overflow icon opens one for ringtone, file path and moving to another
 * folder. Rename and delete change the file on disk and then the in-memory list, while a single
 * MediaPlayer paired with playingPosition tracks playback. The class also handles WeChat SDK
 * responses by toasting their result code.
 */
package org.norletra.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.wannengbxq.qwer.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.android.san.fushion.util.Logger;
import org.norletra.activitis.BaseActivity;
import org.norletra.bean.ChannelSlot;
import org.norletra.bean.MediaItem;
import org.norletra.util.DialogHelper;
import org.norletra.util.RingtoneSetter;
import org.norletra.util.VoiceUtils;

public class VoiceListAdapter2 extends BaseAdapter implements IWXAPIEventHandler {

    private final static String TAG = "ag";
    LayoutInflater inflater;
    List<MediaItem> items;
    private BaseActivity context;
    private AlertDialog renameDialog;
    /**
     * When true, showMoreMenu makes the move-to-folder entry visible. When false, the entry keeps
     * whatever visibility the menu resource gives it.
     */
    private boolean moveOptionEnabled;
    /**
     * Row index the current player was started for, or -1. stopPlaying resets it together with
     * player.
     */
    private int playingPosition = -1;

    public VoiceListAdapter2(BaseActivity context, List<MediaItem> items, OnVoiceItemListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    public void setMoveOptionEnabled(boolean enabled) {
        this.moveOptionEnabled = enabled;
    }

    /**
     * One player serves the whole list, so starting playback on a row replaces any earlier
     * playback.
     */
    private MediaPlayer player;

    /**
     * Only swaps the reference; the list does not redraw until notifyDataSetChanged is called.
     */
    public void setItems(List<MediaItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the usual convertView reuse. A new row inflates list_view and stores its
     * VoiceViewHolder as the tag, and a recycled row gets its holder back from the tag. Listeners
     * are set again on every call because each one captures this call's position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VoiceViewHolder holder;
        View itemView;
        if (convertView == null) {
            holder = new VoiceViewHolder();
            itemView = inflater.inflate(R.layout.list_view, null);
            holder.itemView = itemView;
            holder.titleText = itemView.findViewById(R.id.voice_title);
            holder.descText = itemView.findViewById(R.id.voice_desp);
            holder.shareImage = itemView.findViewById(R.id.share_img);
            holder.convertImage = itemView.findViewById(R.id.iv_go_convert_voice);
            holder.popupMenu = itemView.findViewById(R.id.popup_menu);

            itemView.setTag(holder);
        } else {
            holder = (VoiceViewHolder) convertView.getTag();
            itemView = convertView;
        }

        holder.titleText.setText(getTitle(position));
        // The duration field holds a millisecond timestamp (rename stores the file's lastModified
        // there). It is shown as a calendar date and time with Chinese year, month and day
        // markers.
        Date data = new Date(items.get(position).getDuration());
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        holder.descText.setText(format.format(data));

        holder.shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShare(v, position);
                }
            }
        });
        holder.convertImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConvert(v, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongPressMenu(v, position);
                // Returning true consumes the long press, so lifting the finger does not also
                // deliver the row click to onItemClick.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // The overflow icon's listener is attached separately in bindItemActions.
        bindItemActions(holder, position);
        return itemView;
    }




    /**
     * author holds the file name, and stripping .wav and .mp3 gives the shown title. replace
     * removes every occurrence, not only a suffix: "a.mp3.wav" becomes "a". isNameTaken compares
     * against this same form.
     */
    private String getTitle(int position) {
        return items.get(position).getAuthor().replace(".wav", "").replace(".mp3", "");
    }

    /**
     * title is the absolute file path and author the file name; both are captured as finals for
     * use in the dialog callback.
     */
    private void setAsRingtone(int position) {
        MediaItem item = items.get(position);
        final String path = item.getTitle();
        final String name = item.getAuthor();

        // The dialog can return several chosen slots, and each one is applied in turn. Levels 1
        // and 2 are passed to RingtoneSetter unchanged, while level 3 is passed as 4, so the slot
        // levels and the setter codes are not the same scale.
        DialogHelper.showRingPickDialog(context, createRingtoneOptions(), new DialogHelper.ListSelectCallback() {
            @Override
            public void onSelected(List<ChannelSlot> channels) {
                int length = channels.size();
                for (int index = 0; index < length; index++) {
                    switch (channels.get(index).getLevel()) {
                        case 1://来电铃声
                            RingtoneSetter.setRingtone(context, 1, path, name);
                            break;
                        case 2://短信铃声
                            RingtoneSetter.setRingtone(context, 2, path, name);
                            break;
                        case 3://闹钟铃声
                            RingtoneSetter.setRingtone(context, 4, path, name);
                            break;
                    }
                }
            }

            // Cancelling sets no ringtone.
            @Override
            public void onCancel() {

            }

        });
    }

    /**
     * Builds the three options in display order. Each has an icon, a label and the level that
     * setAsRingtone switches on.
     */
    private List<ChannelSlot> createRingtoneOptions() {
        List<ChannelSlot> items = new ArrayList<>();
        ChannelSlot item = new ChannelSlot();
        item.setSlot(R.drawable.ic_ring_call);
        item.setLabel("来电铃声");
        item.setLevel(1);
        items.add(item);
        item = new ChannelSlot();
        item.setSlot(R.drawable.ic_ring_sms);
        item.setLabel("短信铃声");
        item.setLevel(2);
        items.add(item);
        item = new ChannelSlot();
        item.setSlot(R.drawable.ic_ring_alarm_clock);
        item.setLabel("闹钟铃声");
        item.setLevel(3);
        items.add(item);
        return items;
    }

    private void bindItemActions(VoiceViewHolder holder, final int position) {
        holder.popupMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(v, position);
            }
        });
    }

    /**
     * The overflow menu from popup_sound_2 sets the file as a ringtone, shows its path in a
     * dialog, or asks the listener to move the item. The move entry is made visible only when
     * moveOptionEnabled is true.
     */
    private void showMoreMenu(View source, final int position) {
        PopupMenu popupMenu = new PopupMenu(context, source);
        popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_set_ring:
                        setAsRingtone(position);
                        break;
                    case R.id.menu_view_address:
                        String absPath = items.get(position).getTitle();
                        DialogHelper.showAddressDialog(context, absPath);
                        break;
                    case R.id.menu_move_to_other_folder:
                        if (listener != null) {
                            listener.onMoveToFolder(position);
                        }
                        break;
                }
                return false;
            }
        });
        popupMenu.inflate(R.menu.popup_sound_2);

        if (moveOptionEnabled) {
            Menu menu = popupMenu.getMenu();
            menu.findItem(R.id.menu_move_to_other_folder).setVisible(true);
        }
        popupMenu.show();
    }

    /**
     * The long-press menu from popup_sound renames, deletes or plays the item. Play is refused
     * with a toast while VoiceUtils reports looping.
     */
    private void showLongPressMenu(View view, final int position) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_rename:
                        showRenameDialog(position);
                        break;
                    case R.id.menu_delete:
                        deleteItem(position);
                        break;
                    case R.id.menu_play:
                        if (VoiceUtils.getInstance(context).isLooping()) {
                            showCountdownToast();
                            break;
                        }
                        playAt(position);
                        break;
                }
                return false;
            }
        });
        popupMenu.inflate(R.menu.popup_sound);
        popupMenu.show();
    }

    private void showCountdownToast() {
        Toast.makeText(context.getApplicationContext(), "正在倒数中...", Toast.LENGTH_SHORT).show();
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, and that is mapped
     * to false. A null or empty name returns false without asking PackageManager.
     */
    public boolean isPackageInstalled(String name) {
        if (name == null || "".equals(name)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(name, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * The builder gives both buttons null listeners, and the positive button's real listener is
     * attached after show(). getButton returns the button only once the dialog is shown, and a
     * listener attached this way does not dismiss the dialog automatically, so a failed check
     * leaves it open for another try.
     */
    private void showRenameDialog(final int position) {
        final EditText input = new EditText(context);
        renameDialog = new AlertDialog.Builder(context)
                .setTitle("重命名")
                .setView(input)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        renameDialog.show();

        renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = input.getText().toString();
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(context, "文件名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Duplicates are checked against the displayed titles, which carry no extension,
                // so only the bare name is compared.
                if (isNameTaken(newName)) {
                    Toast.makeText(context, "跟已有名字重复，请输入一个新名字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Splits the old path at its last "/" and its last ".". Example:
                // "/sdcard/rec/a.mp3" gives basePath "/sdcard/rec/", oldName "a" and fileType
                // ".mp3"; entering "b" then yields "/sdcard/rec/b.mp3". The original extension is
                // always kept.
                String oldTitle = items.get(position).getTitle();
                final int lastSpIndex = oldTitle.lastIndexOf("/");
                final int lastPtIndex = oldTitle.lastIndexOf(".");
                String basePath = oldTitle.substring(0, lastSpIndex + 1);
                String oldName = oldTitle.substring(lastSpIndex + 1, lastPtIndex);
                String fileType = oldTitle.substring(lastPtIndex, oldTitle.length());
                Logger.log("rename", oldName + "   " + fileType);
                File oldFile = new File(items.get(position).getTitle());
                String newTitle = basePath + input.getText().toString() + fileType;
                // If the rename fails, the item is left unchanged and the dialog stays open.
                if (!oldFile.renameTo(new File(newTitle))) {
                    Toast.makeText(context, "重命名失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The item is updated only after the file has moved: author becomes the new file
                // name, duration the new file's modification time, and title the new path.
                items.get(position).setAuthor(new File(newTitle).getName());
                items.get(position).setDuration(new File(newTitle).lastModified());
                items.get(position).setTitle(newTitle);

                notifyDataSetChanged();
                renameDialog.dismiss();
            }
        });

    }

    /**
     * Scans every item in order. An empty name is never reported as taken.
     */
    private boolean isNameTaken(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        int length = items.size();
        for (int index = 0; index < length; index++) {
            if (name.equals(getTitle(index))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除声音
     *
     * @param position 位置
     */
    private void deleteItem(int position) {
        // Playback stops first. This releases the player and clears playingPosition, which would
        // otherwise point at a shifted row once the item is removed.
        stopPlaying();
        if (items == null || items.isEmpty()) {
            return;
        }
        // Positions past the end are ignored rather than throwing.
        if (position >= items.size()) {
            return;
        }
        // The result of File.delete is not checked, and the item is removed from the list either
        // way.
        new File(items.get(position).getTitle()).delete();
        items.remove(position);
        notifyDataSetChanged();
        //广播通知已删除文件
        Intent intent = new Intent("action_my_voice_act_delete_file");
        // LocalBroadcastManager delivers the intent only to receivers registered within this app's
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // onListEmpty fires when the deletion removes the last item.
        if (items.size() <= 0) {
            if (listener != null) {
                listener.onListEmpty();
            }
        }
    }

    /**
     * If this row is already playing, nothing happens. Otherwise stopPlaying releases any existing
     * player, including one that has finished and is no longer playing, before a new player is
     * created from the file path.
     */
    public void playAt(int position) {
        if (isPlaying()) {
            if (getPlayingPosition() == position) {
                // already playing
                return;
            } else {
                // just stop playing
                stopPlaying();
            }
        }
        stopPlaying();
        Uri uri = Uri.fromFile(new File(items.get(position).getTitle()));
        // MediaPlayer.create returns null when it cannot prepare the file. That case is reported
        // with a toast and leaves playingPosition at -1.
        player = MediaPlayer.create(context, uri);
        if (player == null) {
            Toast.makeText(context, "哎呀～播放出错了呢，请稍后再试...", Toast.LENGTH_SHORT).show();
            Log.e(TAG, " PLAYER IS NULL");
            return;
        }
        player.start();
        playingPosition = position;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Returns false once playback finishes, even though the player object is kept until
     * stopPlaying.
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    /**
     * Acts whenever a player exists, playing or finished. The player and playingPosition are
     * cleared together.
     */
    public void stopPlaying() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
            playingPosition = -1;
        }
    }

    /**
     * Lets the host close an open rename dialog; it does nothing when no dialog was created or it
     * is already closed.
     */
    public void dismissRenameDialog() {
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
    }

    /**
     * Set only through the constructor, and every callback checks it for null.
     */
    OnVoiceItemListener listener;

    /**
     * WeChat SDK response handler. It maps the error code to a result key and shows that key as a
     * toast. Any code other than success, user cancel or auth denied is reported as unknown.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.v("sampleuser", "hello world");
        String result;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "errcode_success";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "errcode_cancel";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "errcode_deny";
                break;
            default:
                result = "errcode_unknown";
                break;
        }
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * Caches the row's child views in the row view's tag so that getView skips findViewById on
     * recycled rows.
     */
    public final class VoiceViewHolder {
        public View itemView;
        public TextView titleText;
        public TextView descText;
        public ImageView shareImage;
        public ImageView convertImage;
        public ImageView popupMenu;
    }

    /**
     * onShare and onConvert come from the row's icons, onItemClick from a tap on the row,
     * onMoveToFolder from the overflow menu, and onListEmpty from deleting the last item.
     */
    public interface OnVoiceItemListener {
        void onShare(View view, int position);

        void onItemClick(int position);

        void onListEmpty();

        void onMoveToFolder(int position);

        void onConvert(View v, int position);
    }

}
