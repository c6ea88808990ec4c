/*
 * Opens MainActivity through TabVideoTest's splash and main helpers, switches to the Utilities tab
 * and checks the weather and lottery cards as the server is toggled with Server.up. The helpers
 * texts, text, drawn and numbers read the cards' view trees, and pick drives the date dialog the
 * same way a user would. Conditions passed to Server.waitFor stand in for the moment loads finish.
 * The last test changes the JVM's default time zone between building and setting up the activity,
 * and restores it in a finally block so later tests see the original zone.
 */
package com.brasaria.news;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.brasaria.news.fragment.TienIchFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J49–J55: the Utilities tab, its weather card and its lottery (KQXS) card. */
@RunWith(RobolectricTestRunner.class)
public class TabUtilitiesTest {
    /**
     * The exact toast text the tests expect when a load fails; it is compared with ShadowToast's
     * latest toast.
     */
    private static final String ERROR = "Không tải được hoặc chưa có dữ liệu. Xin hãy thử lại sau.";
    /**
     * The card's date format: 7 March 2026 gives "07-03-2026".
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /** The texts of every TextView under the view, in order (empty ones too). */
    private static List<String> texts(View view) {
        // Pre-order walk: a view's own text comes before its children's, so list order follows the
        // layout order; empty texts are kept, so the list sizes in the assertions count them.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks only under layout_data, so a row is "drawn" when it exists there, whether or not it is
     * visible; an error that clears the table makes this false.
     */
    private static boolean drawn(View kqxs, int row) {
        return kqxs.findViewById(R.id.layout_data).findViewById(row) != null;
    }

    /**
     * matches() needs the whole string, so digits 2 counts "07" but not "7" or "123"; all
     * TextViews under the row are searched, and labels that are not all digits are ignored.
     */
    private static long numbers(View row, int digits) {
        return texts(row).stream().filter(n -> n.matches("\\d{" + digits + "}")).count();
    }

    /**
     * Assumes the click opened a DatePickerDialog and that it is the latest dialog; anything else
     * fails with a ClassCastException.
     */
    private static void pick(View kqxs, int opener, LocalDate day) {
        kqxs.findViewById(opener).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so March (3) is passed as 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without idling the main looper, the positive button's work would still be queued and the
        // card would not yet show the picked day.
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's button reaches its listener
    }

    @Test
    public void withNoServerBothCardsSayNoDataAndPullToRefreshReloadsBoth() throws Exception {
        // Running the splash first means Server.start has happened before Server.up(false), and
        // the MainActivity below is only built after the switch.
        Intent next = TabVideoTest.splash();
        Server.up(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_no_event)).setSelectedItemId(R.id.menu_utilities);
        View weather = main.findViewById(R.id.container_weather), kqxs = main.findViewById(R.id.container_kqxs);
        // Both must hold: the weather card shows its empty text and the latest toast is the error,
        // which proves a failed load reached the UI.
        Server.waitFor(() -> weather.findViewById(R.id.text_empty).isShown() && ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(weather.findViewById(R.id.layout_weather_data).isShown());
        // With the load failed, the lottery table has no rows at all.
        assertEquals(0, ((ViewGroup) kqxs.findViewById(R.id.layout_data)).getChildCount());

        Server.up(true);
        TienIchFragment tienIch = TabVideoTest.fragment(main, TienIchFragment.class);
        SwipeRefreshLayout swipe = tienIch.getView().findViewById(R.id.refreshLayout);
        // Setting refreshing by hand first means the later !isRefreshing() check proves the
        // fragment itself turned the indicator off after reloading.
        swipe.setRefreshing(true);
        // onRefresh is called directly instead of by a swipe gesture; it has to reload both cards,
        // since the condition below waits for weather data and the special-prize row together.
        tienIch.onRefresh();
        Server.waitFor(() -> weather.findViewById(R.id.layout_weather_data).isShown() && drawn(kqxs, R.id.layout_giaidb)
                && !swipe.isRefreshing());
        assertFalse(weather.findViewById(R.id.text_empty).isShown());
        assertEquals(Arrays.asList("Hà Nội", "25°C", "Nhiều mây, không mưa", "Độ ẩm: 78%"), Arrays.asList(text(weather, R.id.text_city),
                text(weather, R.id.text_temp), text(weather, R.id.text_description), text(weather, R.id.text_humidity)));
        // Without a picked day the lottery card loads and shows today.
        assertEquals(LocalDate.now().format(DAY), text(kqxs, R.id.text_date));
    }

    @Test
    public void lotteryCardRegionsDatesRefreshAndEmptyDay() throws Exception {
        // main(tab) runs the splash, builds MainActivity and selects the tab in one step.
        MainActivity main = TabVideoTest.main(R.id.menu_utilities);
        View kqxs = main.findViewById(R.id.container_kqxs);
        Server.waitFor(() -> drawn(kqxs, R.id.layout_giaidb));
        // North: its own layout, no province row; today's prizes fill every cell of the rows.
        assertEquals(LocalDate.now().format(DAY), text(kqxs, R.id.text_date));
        // The North layout has no province row, so the lookup gives null.
        assertNull(kqxs.findViewById(R.id.layout_tinh));
        // Today's North table: 4 two-digit numbers in the seventh-prize row and 6 five-digit
        // numbers in the third-prize row.
        assertEquals(4, numbers(kqxs.findViewById(R.id.layout_giai7), 2));
        assertEquals(6, numbers(kqxs.findViewById(R.id.layout_giai3), 5));

        // Refresh button: with no server the error toast and nothing drawn, then the results again.
        Server.up(false);
        kqxs.findViewById(R.id.btn_refresh).performClick();
        Server.waitFor(() -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
        // After the failed refresh the table from before is gone, not kept.
        assertFalse(drawn(kqxs, R.id.layout_giaidb));
        Server.up(true);
        kqxs.findViewById(R.id.btn_refresh).performClick();
        Server.waitFor(() -> drawn(kqxs, R.id.layout_giaidb));

        // The date text opens the picker on the day shown; a picked day comes back as dd-MM-yyyy.
        kqxs.findViewById(R.id.text_date).performClick();
        DatePicker shown = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // getMonth is 0-based, hence the +1; the picker must open on the day the card shows, which
        // is still today here.
        assertEquals(LocalDate.now(), LocalDate.of(shown.getYear(), shown.getMonth() + 1, shown.getDayOfMonth()));
        pick(kqxs, R.id.text_date, LocalDate.of(2026, 3, 7)); // a Saturday: South 4 provinces, Central 3
        assertEquals("07-03-2026", text(kqxs, R.id.text_date));
        Server.waitFor(() -> drawn(kqxs, R.id.layout_giaidb));
        // The assertions follow the region clicks with no waiting, so the province row must
        // already be redrawn when performClick returns.
        kqxs.findViewById(R.id.text_mien_nam).performClick();
        assertEquals(Arrays.asList("TP.HCM", "Long An", "Bình Phước", "Hậu Giang"), texts(kqxs.findViewById(R.id.layout_tinh)));
        // One two-digit eighth-prize number per province: 4 for the South here, 3 for the Central
        // region below.
        assertEquals(4, numbers(kqxs.findViewById(R.id.layout_giai8), 2));
        kqxs.findViewById(R.id.text_mien_trung).performClick();
        assertEquals(Arrays.asList("Đà Nẵng", "Quảng Ngãi", "Đắk Nông"), texts(kqxs.findViewById(R.id.layout_tinh)));
        assertEquals(3, numbers(kqxs.findViewById(R.id.layout_giai8), 2));

        // The button opener gives the same dialog and result as tapping the date text.
        pick(kqxs, R.id.btn_date_picker, LocalDate.of(2026, 3, 2)); // a Monday: Central 2 provinces
        // The wait is on layout_tinh because the Central region chosen before stays selected after
        // the new day loads; the provinces asserted below are Central ones.
        Server.waitFor(() -> drawn(kqxs, R.id.layout_tinh));
        assertEquals("02-03-2026", text(kqxs, R.id.text_date));
        assertEquals(Arrays.asList("Thừa Thiên Huế", "Phú Yên"), texts(kqxs.findViewById(R.id.layout_tinh)));
        kqxs.findViewById(R.id.text_mien_bac).performClick();
        // Switching back to the North removes the province row.
        assertNull(kqxs.findViewById(R.id.layout_tinh));
        // The North special-prize row holds a single text.
        assertEquals(1, texts(kqxs.findViewById(R.id.layout_giaidb)).size());

        // A day with no results yet (tomorrow): the message, no step back.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pick(kqxs, R.id.btn_date_picker, tomorrow);
        // For a day with no results, the table holds only this one message, and the date below
        // stays on tomorrow instead of moving to an earlier day.
        Server.waitFor(() -> texts(kqxs.findViewById(R.id.layout_data)).equals(Arrays.asList("Chưa có dữ liệu")));
        assertEquals(tomorrow.format(DAY), text(kqxs, R.id.text_date));
    }

    @Test
    public void todayWithNoResultsFallsBackToYesterdayOnce() throws Exception {
        // Saved so the finally block can restore it; the default zone is JVM-wide and would leak
        // into later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            Intent next = TabVideoTest.splash();
            // The card takes its "today" from the zone at its creation (UTC+12), the server from the
            // zone when it answers (UTC-12): the card's today is always the server's tomorrow.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-12"));
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next);
            // The switch happens after buildActivity has created the activity but before setup
            // runs onCreate and the loads.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            View kqxs = controller.setup().get().findViewById(R.id.container_kqxs);
            // Computed with an explicit -12 offset, independent of the default zone. Example: at
            // 10:00 UTC on 7 March 2026, UTC+12 is 22:00 on 7 March and UTC-12 is 22:00 on 6
            // March, so the card asks for 07-03-2026, finds nothing and falls back to 06-03-2026.
            // The two offsets are 24 hours apart, so the dates always differ by exactly one day.
            String serverToday = LocalDate.now(ZoneOffset.ofHours(-12)).format(DAY);
            Server.waitFor(() -> drawn(kqxs, R.id.layout_giaidb));
            // The card ends on the server's today, one step back, not two.
            assertEquals(serverToday, text(kqxs, R.id.text_date));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
