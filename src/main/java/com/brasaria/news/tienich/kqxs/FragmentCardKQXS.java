/*
 * Shows KQXS data for one date. loadData asks DataLoader for a list for mDate and stores it in
 * mKqxsList, and showData draws the entry picked by the three tab TextViews into mDataLayout. Each
 * entry's getData() is HTML: Jsoup text is collected per CSS class, the matches are joined with
 * '-', and the renderers split that string back into the TextViews of an inflated template, row by
 * row. mDate, mSelectedMien and mKqxsList are shared by the click handlers and the load callback.
 * onCreateView must run first, because every other method uses the bound views.
 */
package com.brasaria.news.tienich.kqxs;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brasaria.news.R;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.OnKQXSLoaded;
import com.brasaria.news.fragment.BaseFragment;
import com.brasaria.news.model.KQXS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class FragmentCardKQXS extends BaseFragment {
    @BindView(R.id.layout_data)
    RelativeLayout mDataLayout;
    @BindView(R.id.text_date)
    TextView mDateText;
    @BindView(R.id.text_mien_bac)
    TextView mMienBacText;
    @BindView(R.id.text_mien_trung)
    TextView mMienTrungText;
    @BindView(R.id.text_mien_nam)
    TextView mMienNamText;

    private TextView[] mMienText;

    private String mDate;
    /**
     * mDate is always in this pattern, whether built by format or by onDateSet with zero padding,
     * so the string compare in isDateToday and the parse in doDatePicker both work.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Index into both mMienText and mKqxsList: 0 is drawn by renderMienBac, and 1 and 2 by
     * renderMienTrungVaNam.
     */
    private int mSelectedMien = 0;

    private boolean mInCard;

    /**
     * Null while a load is pending and after a failed load; showData draws nothing then.
     */
    List<KQXS> mKqxsList;

    public FragmentCardKQXS() {
    }

    /**
     * The flag goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment, instead of into a constructor parameter.
     */
    public static FragmentCardKQXS newInstance(boolean inCard) {
        FragmentCardKQXS fragment = new FragmentCardKQXS();
        Bundle args = new Bundle();
        args.putBoolean("in_card", inCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_kqxs, container, false);
        ButterKnife.bind(this, mRootView);

        // Expects the fragment to have been created through newInstance, which sets the arguments
        // read here.
        mInCard = getArguments().getBoolean("in_card");

        mDate = getKQDateToDay();
        mDateText.setText(mDate);
        mMienText = new TextView[]{
                mMienBacText,
                mMienTrungText,
                mMienNamText
        };

        // index is copied into a final local so each anonymous listener keeps its own tab number.
        for (int i = 0; i < mMienText.length; i++) {
            final int index = i;
            mMienText[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets all three tabs first, so only the clicked one is highlighted
                    // afterwards.
                    for (int j = 0; j < mMienText.length; j++) {
                        mMienText[j].setTextColor(ContextCompat.getColor(mActivity, R.color.text_title));
                        mMienText[j].setBackgroundColor(Color.TRANSPARENT);
                    }
                    TextView textView = (TextView) v;
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundResource(R.drawable.background_button);
                    mSelectedMien = index;

                    // Only redraws from mKqxsList; switching tabs does not start a new load.
                    showData();
                }
            });
        }

        // true allows the one-step fallback to the previous day when today has no entries yet.
        loadData(true);
        return mRootView;
    }

    private boolean isDateToday() {
        // Compares formatted strings, so this only matches while mDate keeps the dd-MM-yyyy
        // pattern with a two-digit day and month.
        return mDate != null
                && mDate.equals(mDateFormat.format(Calendar.getInstance().getTime()));
    }

    private String getKQDateYesterday() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over the month and year, so on the first day of a month this gives
        // the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH,-1);
        return mDateFormat.format(calendar.getTime());
    }

    private String getKQDateToDay(){
        Calendar calendar = Calendar.getInstance();
        return mDateFormat.format(calendar.getTime());
    }

    @OnClick(R.id.btn_refresh)
    void refresh() {
        // Passing false means a manual refresh reloads the shown date and never steps back a day.
        loadData(false);
    }

    @OnClick(R.id.btn_date_picker)
    void datePicker() {
        doDatePicker();
    }

    @OnClick(R.id.text_date)
    void textDatePicker() {
        doDatePicker();
    }

    private void doDatePicker() {
        Calendar calendar = Calendar.getInstance();
        try {
            // Seeds the dialog with the date currently shown; on a ParseException the error is
            // only logged and no dialog appears.
            calendar.setTime(mDateFormat.parse(mDate));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months are 0-based, hence month + 1, and format2ChuSo pads to two
                    // digits, so day 5 of month index 2 gives "05-03-" followed by the year, which
                    // matches mDateFormat.
                    mDate = format2ChuSo(dayOfMonth) + "-" + format2ChuSo(month + 1) + "-" + year;
                    mDateText.setText(mDate);
                    // Passing false means a date the user picked is never swapped for yesterday,
                    // even when it is today and has no entries.
                    loadData(false);
                }
            }, year, month, day);
            datePickerDialog.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void loadData(final boolean autoLoad) {
        if (TextUtils.isEmpty(mDate)) return;

        // Clearing the view and the list first means a tab click during the request draws nothing
        // instead of old data.
        mDataLayout.removeAllViews();
        mKqxsList = null;

        // Takes a copy of mDate at request time for the check in the callback.
        final String date = mDate;
        DataLoader.loadKetQuaXoSo(mDate, new OnKQXSLoaded() {
            @Override
            public void onKQXSLoaded(List<KQXS> kqxsList) {
                // An answer for a date no longer shown is dropped.
                if (!date.equals(mDate)) return;
                // A null list only shows a toast; the view stays empty and mKqxsList stays null.
                if (kqxsList != null) {
                    if (kqxsList.size() == 0){
                        // No results for today yet: fall back to yesterday once
                        if (isDateToday() && autoLoad){
                            mDate = getKQDateYesterday();
                            mDateText.setText(mDate);
                            // Passing false makes this second request unable to fall back again,
                            // so an empty yesterday ends with the placeholder text instead of
                            // stepping back further.
                            loadData(false);
                            return;
                        }

                        // Centred placeholder text; it stays on screen because showData below
                        // ignores a list whose size is not 3.
                        TextView textView = new TextView(mActivity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        textView.setLayoutParams(params);
                        textView.setText("Chưa có dữ liệu");
                        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.text_time));
                        mDataLayout.addView(textView);
                    }
                    // The empty list is stored as well, so later tab clicks also leave the
                    // placeholder in place.
                    mKqxsList = kqxsList;
                    showData();
                } else {
                    Toast.makeText(mActivity, "Không tải được hoặc chưa có dữ liệu. Xin hãy thử lại sau.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String format2ChuSo(int number) {
        // Pads 1 to 9 with a leading zero: 7 gives "07", and 12 stays "12".
        if (number < 10) {
            return "0" + number;
        }
        return number + "";
    }

    private void showData() {
        if (mKqxsList == null) return;
        // Exactly three entries are required; with any other size mDataLayout is left as it is.
        if (mKqxsList.size() == 3) {
            if (mSelectedMien == 0) {
                renderMienBac(mKqxsList.get(0).getData());
            } else {
                renderMienTrungVaNam(mKqxsList.get(mSelectedMien).getData());
            }
        }
    }

    public void refreshData() {
        loadData(true);
    }

    private void renderMienBac(String html) {
        Document doc = Jsoup.parse(html);

        // Eight rows in the same order as templateLayout below; index i of one array pairs with
        // index i of the other.
        String[] data = new String[]{
                getTextByClassName(doc, "giaidb"),
                getTextByClassName(doc, "giai1"),
                getTextByClassName(doc, "giai2"),
                getTextByClassName(doc, "giai3"),
                getTextByClassName(doc, "giai4"),
                getTextByClassName(doc, "giai5"),
                getTextByClassName(doc, "giai6"),
                getTextByClassName(doc, "giai7")
        };

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        LinearLayout template = (LinearLayout) inflater.inflate(R.layout.layout_kqxs_mien_bac, null, false);
        LinearLayout[] templateLayout = new LinearLayout[]{
                template.findViewById(R.id.layout_giaidb),
                template.findViewById(R.id.layout_giai1),
                template.findViewById(R.id.layout_giai2),
                template.findViewById(R.id.layout_giai3),
                template.findViewById(R.id.layout_giai4),
                template.findViewById(R.id.layout_giai5),
                template.findViewById(R.id.layout_giai6),
                template.findViewById(R.id.layout_giai7)
        };

        for (int i = 0; i < data.length; i++) {
            String rawData = data[i];
            LinearLayout layout = templateLayout[i];
            if (!TextUtils.isEmpty(rawData)) {
                // Splitting on '-' reverses the join in getTextByClassName, giving one piece per
                // matched element as long as no element's text itself contains '-'.
                String[] rawDataSplit = rawData.split("-");
                List<TextView> textViews = getAllTextViewsInLayout(layout);
                // A row is filled only when the template row has enough TextViews; if the HTML
                // gives more pieces than cells, the whole row keeps its template text.
                if (rawDataSplit.length <= textViews.size()) {
                    for (int j = 0; j < rawDataSplit.length; j++) {
                        textViews.get(j).setText(rawDataSplit[j]);
                    }
                }
            }
        }
        // Replaces whatever was shown before, including the placeholder text, with the filled
        // template.
        mDataLayout.removeAllViews();
        mDataLayout.addView(template, 0);
    }

    private void renderMienTrungVaNam(String html) {
        Document doc = Jsoup.parse(html);

        String tinh = getTextByClassName(doc, "tinh");

        String[] data = new String[]{
                tinh,
                getTextByClassName(doc, "giaidb"),
                getTextByClassName(doc, "giai1"),
                getTextByClassName(doc, "giai2"),
                getTextByClassName(doc, "giai3"),
                getTextByClassName(doc, "giai4"),
                getTextByClassName(doc, "giai5"),
                getTextByClassName(doc, "giai6"),
                getTextByClassName(doc, "giai7"),
                getTextByClassName(doc, "giai8")
        };

        int numberOfTinh = 0;
        if (!TextUtils.isEmpty(tinh)){
            numberOfTinh = tinh.split("-").length;
        }

        // Layout depends on how many provinces draw on that day
        int id = R.layout.layout_kqxs_mien_trung;
        // For example, three tinh elements joined as "A-B-C" split into 3 pieces and select
        // layout_kqxs_mien_trung_3, and 4 pieces select the _4 layout. Counts of 0, 1, 2 or more
        // than 4 use the default layout.
        if (numberOfTinh == 4){
            id = R.layout.layout_kqxs_mien_trung_4;
        } else if (numberOfTinh == 3){
            id = R.layout.layout_kqxs_mien_trung_3;
        }

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        ViewGroup template = (ViewGroup) inflater.inflate(id, null, false);
        LinearLayout[] templateLayout = new LinearLayout[]{
                template.findViewById(R.id.layout_tinh),
                template.findViewById(R.id.layout_giaidb),
                template.findViewById(R.id.layout_giai1),
                template.findViewById(R.id.layout_giai2),
                template.findViewById(R.id.layout_giai3),
                template.findViewById(R.id.layout_giai4),
                template.findViewById(R.id.layout_giai5),
                template.findViewById(R.id.layout_giai6),
                template.findViewById(R.id.layout_giai7),
                template.findViewById(R.id.layout_giai8)
        };

        for (int i = 0; i < data.length; i++) {
            String rawData = data[i];
            LinearLayout layout = templateLayout[i];
            if (!TextUtils.isEmpty(rawData)) {
                String[] rawDataSplit = rawData.split("-");
                List<TextView> textViews = getAllTextViewsInLayout(layout);
                if (rawDataSplit.length <= textViews.size()) {
                    for (int j = 0; j < rawDataSplit.length; j++) {
                        textViews.get(j).setText(rawDataSplit[j]);
                    }
                }
            }
        }
        mDataLayout.removeAllViews();
        mDataLayout.addView(template, 0);
    }

    private String getTextByClassName(Document doc, String className) {
        // Stays "" when no element has the class; the renderers then skip that row.
        String result = "";

        Elements elements = doc.getElementsByClass(className);
        for (int i = 0; i < elements.size(); i++) {
            if (i == 0) {
                // Joins matches in document order: elements reading "12", "34" and "56" give
                // "12-34-56".
                result = elements.get(i).text();
            } else {
                result += "-" + elements.get(i).text();
            }
        }

        return result;
    }

    @Override
    public void updateThemeColor() {
        super.updateThemeColor();
    }

    /**
     * Collects TextViews that are direct children, or children of a direct LinearLayout child, in
     * child order. Deeper nesting and other container types are skipped, and this order decides
     * which split piece lands in which cell.
     */
    private List<TextView> getAllTextViewsInLayout(LinearLayout layout) {
        List<TextView> list = new ArrayList<>();

        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof TextView) {
                list.add((TextView) layout.getChildAt(i));
            } else if (layout.getChildAt(i) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) layout.getChildAt(i);
                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                    if (linearLayout.getChildAt(j) instanceof TextView) {
                        list.add((TextView) linearLayout.getChildAt(j));
                    }
                }
            }
        }

        return list;
    }
}
