/*
 * Shows a pull-to-refresh list of events, where each row holds the event name, a nested list of
 * its articles and a link that opens the whole event. onCreateView binds the views, builds the
 * RecyclerView and starts the first load. The first load and every swipe both go through
 * DataLoader.loadAllEvents, whose callback refills the shared mEventDatas list in place and
 * notifies the adapter. The divider drawable is picked from ThemeManager.IsDark, both for the
 * outer list and for each row's nested list.
 */
package com.brasaria.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.EventArticlesActivity;
import com.brasaria.news.R;
import com.brasaria.news.adapter.RelativeNewsAdapter;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.OnEventLoadedListener;
import com.brasaria.news.model.Datum;
import com.brasaria.news.model.EventData;
import com.brasaria.news.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class SuKienFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private LinearLayoutManager mLayoutManager;
    private EventAdapter mAdapter;
    /**
     * The fragment owns this list and passes it by reference to EventAdapter. It is only changed
     * in place, never reassigned, so the adapter keeps seeing the current data.
     */
    private List<Datum> mEventDatas = new ArrayList<>();

    public static SuKienFragment newInstance() {
        return new SuKienFragment();
    }

    @BindView(android.R.id.list) RecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh) SwipeRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_su_kien, container, false);
        // Binding must come before initRecyclerView and before the refresh listener is set, since
        // both use the bound fields.
        ButterKnife.bind(this, mRootView);

        initRecyclerView();
        loadData();

        mRefreshLayout.setOnRefreshListener(this);

        return mRootView;
    }

    @Override
    public void loadData() {
        // The callback runs later. mAdapter must exist by then, which onCreateView ensures by
        // calling initRecyclerView before loadData.
        DataLoader.loadAllEvents(new OnEventLoadedListener() {
            @Override
            public void onEventDataLoaded(EventData eventData) {
                // A null result or null data leaves the old rows on screen. The spinner is still
                // stopped below, so a failed refresh does not keep spinning.
                if (eventData != null && eventData.getData() != null) {
                    mEventDatas.clear();
                    mEventDatas.addAll(eventData.getData());
                    mAdapter.notifyDataSetChanged();
                }
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateThemeColor();
    }

    @Override
    public void updateThemeColor() {
        // Skips the divider while the view is unbound or the fragment is detached, because
        // getResources needs an attached fragment.
        if (mRecyclerView != null && isAdded()) {
            // Index 0 is the divider added in initRecyclerView, which is the only decoration this
            // class puts on the outer list.
            DividerItemDecoration divider = (DividerItemDecoration) mRecyclerView.getItemDecorationAt(0);
            if (divider != null) {
                if (!ThemeManager.IsDark)
                    divider.setDrawable(getResources().getDrawable(R.drawable.divider));
                else
                    divider.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
            }
        }
        // Rebinding every row makes onBindViewHolder reapply the light or dark divider to each
        // nested article list.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The divider takes the layout manager's orientation, which is vertical for a
        // LinearLayoutManager built this way.
        DividerItemDecoration divider = new DividerItemDecoration(mRecyclerView.getContext(),
                mLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(divider);
        mAdapter = new EventAdapter(mEventDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Inner class, so it can use the fragment's mActivity and getResources while binding rows.
     */
    public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
        private List<Datum> mDataset;

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.layout_root) View mRootLayout;
            @BindView(R.id.text_name) TextView mNameText;
            @BindView(R.id.list_articles) RecyclerView mArticlesList;
            @BindView(R.id.text_doc_them) TextView mDocThemText;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }

        public EventAdapter(List<Datum> dataset) {
            mDataset = dataset;
        }

        @Override
        public EventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_event, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Declared final so the click listener below can capture this row's event.
            final Datum eventData = mDataset.get(position);
            holder.mNameText.setText(eventData.getEventName());
            // The nested list is only set up when the event has articles; otherwise it is emptied.
            if (eventData.getContentArticle() == null) {
                holder.mArticlesList.setAdapter(null);
            } else {
                // A new RelativeNewsAdapter and layout manager are built on every bind, because
                // the holder may be recycled from a row showing another event.
                RelativeNewsAdapter newsAdapter = new RelativeNewsAdapter(mActivity,
                        eventData.getContentArticle(), true, false, eventData.getEventId(), false);
                holder.mArticlesList.setAdapter(newsAdapter);
                holder.mArticlesList.setLayoutManager(new LinearLayoutManager(mActivity));

                // A recycled holder already carries a divider. Adding one only when the count is
                // zero keeps each nested list at a single decoration, and the else branch just
                // updates its drawable to the current theme.
                if (holder.mArticlesList.getItemDecorationCount() == 0) {
                    holder.mArticlesList.addItemDecoration(
                            new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));

                    DividerItemDecoration divider = (DividerItemDecoration) holder.mArticlesList.getItemDecorationAt(0);
                    if (!ThemeManager.IsDark)
                        divider.setDrawable(getResources().getDrawable(R.drawable.divider));
                    else
                        divider.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
                } else {
                    DividerItemDecoration divider = (DividerItemDecoration) holder.mArticlesList.getItemDecorationAt(0);
                    if (!ThemeManager.IsDark)
                        divider.setDrawable(getResources().getDrawable(R.drawable.divider));
                    else
                        divider.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
                }
            }

            // The listener is replaced on every bind, so a recycled holder opens the event it now
            // shows, not the one it was first bound to.
            holder.mDocThemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToEventDetails(eventData);
                }
            });
        }

        private void goToEventDetails(Datum eventData) {
            Intent intent = new Intent(mActivity, EventArticlesActivity.class);
            // The event is sent under the key event_data; the opened activity must read it with
            // the same key.
            intent.putExtra("event_data", eventData);

            mActivity.startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }
}
