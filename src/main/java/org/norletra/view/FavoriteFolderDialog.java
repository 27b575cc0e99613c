/*
 * Lets the user pick one or more favorite folders for a voice item and reports the chosen folder
 * ids to a FolderSelectListener. show copies the given folders, shows the dialog and wires its
 * views. It then builds the selectable rows on a shared background executor through
 * FolderSelectionBuilder and posts them back to the UI thread. Row taps toggle ids in selectedIds,
 * a set shared by the adapter, the OK button and the create-folder callback. Creating a folder
 * inserts it through FavoFolderRepository, ticks its new id, reloads folders from FavoritesCache
 * and rebuilds the rows without resetting the selection.
 */
package org.norletra.view;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.AddAdvAdapter;
import org.norletra.bean.SelectableFolder;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.stats.share.ActionStats;
import org.norletra.util.ExecutorManager;
import org.norletra.view.dialog.CreateFolderDialog;
import org.norletra.voicepack.FavoFolderRepository;
import org.norletra.voicepack.FavoritesCache;
import org.norletra.voicepack.FolderSelectionBuilder;
import org.norletra.voicepack.model.VoiceCell;

public class FavoriteFolderDialog {

	private AlertDialog dialog;
	private BaseActivity activity;
	private AddAdvAdapter adapter;
	private CreateFolderDialog inputDialog;
	private FavoritesCache folderStore;
	private FavoFolderRepository folderDao;
	private FolderSelectionBuilder voiceRepo;

	/**
	 * Ids of the ticked folders. The same set instance is given to the adapter and to the
	 * listener, so it is changed in place and never replaced.
	 */
	private final Set<Long> selectedIds = new HashSet<>();
	private VoiceCell selectedVoice;
	/**
	 * Entities the rows are built from and the list that duplicate names are checked against.
	 * After a folder is created it is replaced with a fresh copy of the cache.
	 */
	private List<VoiceFavoFolder> folders = new ArrayList<>();
	/**
	 * The adapter was constructed over this list, so it is cleared and refilled in place rather
	 * than reassigned.
	 */
	private List<SelectableFolder> favoItems = new ArrayList<>();

	public FavoriteFolderDialog(BaseActivity activity,
            FavoritesCache folderStore, FavoFolderRepository folderDao,
            FolderSelectionBuilder voiceRepo2) {
		this.activity = activity;
		this.folderStore = folderStore;
		this.folderDao = folderDao;
		this.voiceRepo = voiceRepo2;
		this.inputDialog = new CreateFolderDialog(activity);
	}

	public void dismiss() {
		inputDialog.dismiss();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void show(VoiceCell voice, List<VoiceFavoFolder> folderList, FolderSelectListener listener) {
		this.folders.clear();
		this.folders.addAll(folderList);

		dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog)
				.create();

		View view = View.inflate(activity, R.layout.dialog_addfav_select_3,
				null);
		dialog.setView(view);
		dialog.show();

		// bindViews must run before loadFavoFolders. It creates the adapter that the loader's UI
		// callback updates, and it clears selectedIds, which that callback then fills.
		bindViews(view, listener);

		this.selectedVoice = voice;
		loadFavoFolders(voice, true);
	}

	/**
	 * Builds the rows off the UI thread and applies them on it. When emptyResetSelect is true and
	 * at least one row exists, the first row's id is added to selectedIds, so a fresh show opens
	 * with one folder ticked. The reload after creating a folder passes false, so only the ids
	 * already in the set stay ticked.
	 */
	private void loadFavoFolders(final VoiceCell voice , final boolean emptyResetSelect) {

		ExecutorManager.getCommonExecutor().execute(new Runnable() {
			@Override
			public void run() {
				final List<SelectableFolder> list = voiceRepo.buildSelections(voice, folders);

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Once the activity is finishing, the result is dropped and the adapter of
						// a closed screen is not touched.
						if (activity.isActivityFinished()) {
							return;
						}

						favoItems.clear();
						favoItems.addAll(list);

						if(emptyResetSelect){
							if(favoItems.isEmpty() == false){
								selectedIds.add(favoItems.get(0).getId());
								adapter.setSelectedIds(selectedIds);
							}
						}

						adapter.notifyDataSetChanged();
					}
				});
			}
		});

	}

	private void bindViews(View view, final FolderSelectListener listener) {
		TextView okTextView = (TextView) view.findViewById(R.id.oktv);
		LinearLayout addfav = (LinearLayout) view.findViewById(R.id.addfav);

		RecyclerView listViewe = (RecyclerView) view.findViewById(R.id.listview);
		setupList(listViewe);



		addfav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showCreateFolderDialog();

			}
		});

		okTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean ok = selectedIds.size() > 0;

				if (!ok) {
					Toast.makeText(activity, "您还没选择收藏夹", Toast.LENGTH_LONG)
							.show();
					return;
				}

				// The listener receives this dialog's own set, not a copy; setupList clears it on
				// the next show, so copy it if it is kept.
				dismiss();
				if(listener != null){
					listener.onFolderSelected(selectedIds);
				}

				ActionStats.logStart();

			}
		});
	}

	private void setupList(RecyclerView listViewe) {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listViewe.setLayoutManager(linearLayoutManager);
		adapter = new AddAdvAdapter(activity, favoItems);
		selectedIds.clear();


		adapter.setOnItemClickListener(new AddAdvAdapter.AddAdvListener() {
			@Override
			public void onItemClick(AddAdvAdapter.AddAdvViewHolder holder, int position) {
				toggleSelection(holder, position);
			}

			@Override
			public boolean onItemLongClick(View view, int position) {
				return false;
			}
		});

		listViewe.setAdapter(adapter);
	}

	/**
	 * Flips one row's membership in selectedIds and swaps only that holder's icon, with no full
	 * refresh. Tapping the same row twice leaves the set as it was.
	 */
	private void toggleSelection(AddAdvAdapter.AddAdvViewHolder holder, int position) {

	    Long favoId = favoItems.get(position).getId();
	    boolean exist = selectedIds.contains(favoId);
	    if(exist){
            selectedIds.remove(favoId);
            holder.pickIcon.setImageResource(R.drawable.video_problem_unpick);
        }else{
            selectedIds.add(favoId);
            holder.pickIcon.setImageResource(R.drawable.video_problem_pick);
        }
	}

	private void showCreateFolderDialog() {
		inputDialog.setListener(new CreateFolderDialog.Callback() {
			@Override
			public void onConfirm(String folderName) {

				if (TextUtils.isEmpty(folderName)) {
					Toast.makeText(activity, "名字不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

				if (hasFolderName(folderName)) {
					Toast.makeText(activity, "跟已有名字重复，请输入一个新名字",
							Toast.LENGTH_SHORT).show();
					return;
				}

				VoiceFavoFolder fav = new VoiceFavoFolder();
				fav.setName(folderName);
				String curDateString = String.valueOf(System.currentTimeMillis());
				fav.setCreateTime(curDateString);
				fav.setUpdateTime(curDateString);
				fav.setCreator("user");

				// insert returns the new row id. A positive id is written back as the sort index
				// and insert is called again, so sort order follows creation order; for example,
				// id 7 gets sort index 7.
				long id = folderDao.insert(fav);
				if (id > 0) {
					fav.setSortIndex(id);
					folderDao.insert(fav);

					ActionStats.logFinish();

				}


				// The new folder is ticked in addition to any folders already ticked.
				if (id > 0) {
					selectedIds.add(id);
				}

				// Refreshing folders from the cache makes the new name count in later duplicate
				// checks and in the rebuilt rows.
				folders = new ArrayList<>(folderStore.loadFolders());
				adapter.setSelectedIds(selectedIds);
				loadFavoFolders(selectedVoice, false);

				inputDialog.dismiss();
			}

			@Override
			public void onCancel() {
				inputDialog.dismiss();
			}
		});

		inputDialog.show();
	}

	/**
	 * Exact, case-sensitive match against folder names. The name is never empty here because
	 * onConfirm checks that first.
	 */
	private boolean hasFolderName(String name) {
		int size = folders.size();
		for (int i = 0; i < size; i++) {
			String folderName = folders.get(i).getName();
			if (name.equals(folderName)) {
				return true;
			}
		}

		return false;
	}

	public interface FolderSelectListener {
		void onFolderSelected(Set<Long> selectedIds);
	}

}
