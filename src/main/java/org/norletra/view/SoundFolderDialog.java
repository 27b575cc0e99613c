/*
 * Lets the user pick one folder from a list loaded by FolderListLoader and reports its name and
 * directory to a PackSelectListener. Title, OK text, add-button visibility and the current pack
 * are set before show, which shows the dialog, wires the list and starts a background load. Each
 * load clears every row's enabled flag, which marks the selected row. It then applies the default,
 * current-pack and new-name rules and swaps the rows in on the UI thread. Creating a folder makes
 * its subdirectory through VoicePackFiles and reloads with the new name selected.
 */
package org.norletra.view;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.wannengbxq.qwer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.ProblemAdapter;
import org.norletra.bean.JobConfig;
import org.norletra.bean.MediaItem;
import org.norletra.manager.FolderListLoader;
import org.norletra.util.ExecutorManager;
import org.norletra.util.VoicePackFiles;
import org.norletra.view.dialog.CreateFolderDialog;

public class SoundFolderDialog {

	private AlertDialog dialog;
	private BaseActivity activity;
	private FolderListLoader folderLoader;
	private CreateFolderDialog inputDialog;

	private ProblemAdapter soundFolderAdapter;
	/**
	 * Rows shown by the adapter. The adapter was built over this list, so loads refill it in
	 * place.
	 */
	private List<JobConfig> folders = new ArrayList<>();
	private String title;
	private String okText;
	private boolean hideAddButton;

	private static final String logTag = "m";

	/**
	 * When set, its folder is marked pinned on each load and no row starts selected.
	 */
	private MediaItem currentPack;

	public SoundFolderDialog(BaseActivity activity) {
		this.activity = activity;
		this.inputDialog = new CreateFolderDialog(activity);

		folderLoader = new FolderListLoader(activity);
	}

	public void dismiss() {
		inputDialog.dismiss();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * setTitle, setOkText and setHideAddButton are read only in bindViews, so they take effect
	 * only if called before show.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setOkText(String title) {
		this.okText = title;
	}

	public void setHideAddButton(boolean hideAddButton) {
		this.hideAddButton = hideAddButton;
	}

	/**
	 * Read on the loader thread in loadSoundFolders, so it must be set before show to have an
	 * effect.
	 */
	public void setCurrentPack(MediaItem currentPack) {
		this.currentPack = currentPack;
	}

	public void show(final PackSelectListener l) {

		dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog)
				.create();

		View view = View.inflate(activity, R.layout.dialog_add_sound_folder,
				null);
		dialog.setView(view);
		dialog.show();

		bindViews(view, l);


		// An empty name selects no row by name, leaving only the default and current-pack rules.
		loadSoundFolders("");
	}

	private void loadSoundFolders(final String nameSelect) {

		ExecutorManager.getCommonExecutor().execute(new Runnable() {
			@Override
			public void run() {

				final List<JobConfig> list = folderLoader.loadFolders();

				// clear checked status
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setEnabled(false);
				}

				// select the first folder by default
				list.get(0).setEnabled(true);
				
				// mark the folder of the current pack and drop the default selection
				if (currentPack != null) {
					int size = list.size();
					for (int i = 0; i < size; i++) {
						JobConfig file = list.get(i);
						if(currentPack.getThumbnail().equals(file.getComment())) {
						    file.setPinned(true);
                        }

						file.setEnabled(false);
					}

				}

				// select new add folder
				if (!TextUtils.isEmpty(nameSelect)) {
					int size = list.size();
					for (int i = 0; i < size; i++) {
						JobConfig file = list.get(i);
						// Matches by owner, the same field used for duplicate checks and passed to
						// the listener as the name.
						if (file.getOwner().equals(nameSelect)) {
							file.setEnabled(true);
						} else {
							file.setEnabled(false);
						}
					}
				}

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity.isActivityFinished()) {
							return;
						}

						// The worker builds its own list; folders itself is only changed here on
						// the UI thread.
						folders.clear();
						folders.addAll(list);

						soundFolderAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	/**
	 * Returns the last enabled row, or null when none is enabled. selectFolder leaves exactly one
	 * row enabled, while a load with currentPack set can leave none.
	 */
	private JobConfig findSelectedFolder() {
		int size = folders.size();
		JobConfig selectedFolder = null;
		for (int i = 0; i < size; i++) {
			JobConfig folder = folders.get(i);
			if (folder.isEnabled()) {
				selectedFolder = folder;
			}
		}

		return selectedFolder;
	}

	private void bindViews(View view, final PackSelectListener l) {
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
		} else {
			tv_title.setText("添加至文件夹");
		}

		ImageView iv_add_icon = (ImageView) view.findViewById(R.id.iv_add_icon);
		iv_add_icon.setImageResource(R.drawable.ic_add_sound_pack);

		LinearLayout add = (LinearLayout) view.findViewById(R.id.addfav);
		if (hideAddButton) {
			add.setVisibility(View.GONE);
		}

		TextView okTexView = (TextView) view.findViewById(R.id.oktv);
		if (!TextUtils.isEmpty(okText)) {
			okTexView.setText(okText);
		}
		RecyclerView listViewe = (RecyclerView) view.findViewById(R.id.listview);
		setupList(listViewe);

		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showCreateFolderDialog();

			}
		});

		okTexView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JobConfig selectedPack = findSelectedFolder();
				boolean ok = selectedPack != null;

				if (!ok) {
					Toast.makeText(activity, "您还没选择文件夹", Toast.LENGTH_LONG).show();
					return;
				}

				dismiss();

                // The separator-terminated subPath is used only in the debug log; the listener
                // gets the comment unchanged. For example, a comment "a/b" is logged as "a/b/" but
                // passed as "a/b".
                String subPath = selectedPack.getComment();
                if (!subPath.endsWith(File.separator)) {
                    subPath += File.separator;
                }

                Logger.debug(logTag, "pack = " + selectedPack.getOwner() +
                        "  " + subPath);


				if (l != null) {
					l.onPackPicked(selectedPack.getOwner(), selectedPack.getComment());
				}
			}
		});
	}

	private void setupList(RecyclerView listViewe) {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		listViewe.setLayoutManager(linearLayoutManager);

		soundFolderAdapter = new ProblemAdapter(activity, folders);
		soundFolderAdapter.setListener(new org.norletra.adapter.ProblemAdapter.OnProblemItemListener() {
			@Override
			public void onItemClick(org.norletra.adapter.ProblemAdapter.ProblemViewHolder holder, int position) {
				selectFolder(position);
			}

			@Override
			public boolean onItemLongClick(View view, int position) {
				return false;
			}
		});


		listViewe.setAdapter(soundFolderAdapter);
	}

	/**
	 * Single choice: clears every flag, sets the tapped row, then refreshes the whole list.
	 */
	private void selectFolder(int position) {
		int size = folders.size();
		for (int i = 0; i < size; i++) {
			JobConfig file = folders.get(i);
			file.setEnabled(false);
		}
		folders.get(position).setEnabled(true);
		soundFolderAdapter.notifyDataSetChanged();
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

				// The directory is created before the reload, and the reload is given the name so
				// that the matching row comes back selected.
				VoicePackFiles.ensureSubDir(activity, folderName);

				loadSoundFolders(folderName);

				inputDialog.dismiss();
			}

			@Override
			public void onCancel() {
				inputDialog.dismiss();
			}
		});


		// The input texts are set again each time before show.
		String title = this.activity.getString(R.string.create_new_folder);
		String hint = this.activity.getString(R.string.input_new_folder_name);
		String tips = this.activity.getString(R.string.folder_name_can_not_empty_tips);
		inputDialog.setTexts(title, hint, tips);

		inputDialog.show();
	}


	/**
	 * Exact, case-sensitive match against the owner values of the rows currently loaded.
	 */
	private boolean hasFolderName(String name) {
		int size = folders.size();
		for (int i = 0; i < size; i++) {
			String folderName = folders.get(i).getOwner();
			if (name.equals(folderName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * name is the chosen row's owner and dir is its comment.
	 */
	public interface PackSelectListener {
		void onPackPicked(String name, String dir);
	}

}
