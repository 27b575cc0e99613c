/*
 * Shows the lines of one category in a vertical list and passes the tapped line's content to the
 * host LineLibraryActivity through finishWithPick. The category id comes from the arguments set by
 * newInstance and read in onAttach. The loadData hook fetches lines through CategoryLoader into
 * the list the adapter was built over, then refreshes the adapter.
 */
package org.norletra.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.adapter.LineAdapter;
import org.norletra.bean.net.LineBean;
import org.norletra.manager.CategoryLoader;
import org.norletra.newactivities.LineLibraryActivity;

public class LineListFragment extends LazyFragment {

  private static String ARG_TITLE = "param_title";

  private static String ARG_ID = "param_id";

  RecyclerView recyclerView;

  LineAdapter adapter;

  private LineLibraryActivity activity;

  private String title;

  private int id;

  private List<LineBean> lines = new ArrayList<>();

  private final String TAG = LineListFragment.class.getSimpleName();

  private LineAdapter.LineListener listener = new LineAdapter.LineListener() {
    @Override public void onLineSelected(LineBean line) {
      LineListFragment.this.onLineSelected(line);
    }

    // Nudges up 5 px and then jumps to the last position, so the list scrolls to the row that was
    // just expanded.
    @Override public void onLastLineExpanded() {
      recyclerView.scrollBy(0, -5);
      recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override public boolean onLineLongClick(View view, int position) {
      // Returns false, so a long click is not consumed.
      return false;
    }
  };

  public static LineListFragment newInstance(String label, int selectedId) {
    LineListFragment fragment = new LineListFragment();
    Bundle args = new Bundle();
    args.putString(ARG_TITLE, label);
    args.putInt(ARG_ID, selectedId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The cast requires the host to be a LineLibraryActivity; any other host throws
    // ClassCastException.
    activity = (LineLibraryActivity) context;
    final Bundle arguments = getArguments();
    if (arguments != null) {
      title = arguments.getString(ARG_TITLE);
      id = arguments.getInt(ARG_ID);
    } else {
      // Without arguments, id keeps its default of 0 and the title becomes empty.
      title = "";
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void loadData() {
    loadLines();
  }

  /**
   * onAttach reassigns id from the arguments, so a value set before attach is replaced whenever
   * arguments exist.
   */
  public void setId(int id) {
    this.id = id;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = View.inflate(getContext(), R.layout.fragment_line, null);
    setupViews(view);
    return view;
  }

  private void setupViews(View view) {
    initRecyclerView(view);
  }

  private void initRecyclerView(View view) {
    recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_line);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // The adapter is built over the lines field, which loadLines later fills in place.
    adapter = new LineAdapter(lines, listener);
    recyclerView.setAdapter(adapter);
  }

  private void onLineSelected(LineBean line) {
    activity.finishWithPick(line.getContent());
  }


  /**
   * Uses the adapter, so it must run after onCreateView. A null or empty result leaves the current
   * list untouched instead of clearing it.
   */
  private void loadLines() {
    CategoryLoader categoryLoader = new CategoryLoader(getContext());
    List<LineBean> tmpLines = categoryLoader.loadLines(id);
    if (tmpLines != null && !tmpLines.isEmpty()) {
      lines.clear();
      lines.addAll(tmpLines);
      adapter.notifyDataSetChanged();
    }

  }


}
