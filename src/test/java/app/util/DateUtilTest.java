package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The date rules that the diary list, album and time tunnel group and label diaries by. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void sameDayComparesOnlyTheDatePart() {
        assertTrue(DateUtil.isSameDay("20240305081500", "20240305235959"));
        assertFalse(DateUtil.isSameDay("20240305081500", "20240306081500"));
        assertFalse(DateUtil.isSameDay("2024030", "2024030"));
        assertTrue(DateUtil.isSameMonth("20240301000000", "20240331235959"));
        assertFalse(DateUtil.isSameMonth("20240331235959", "20240401000000"));
    }

    @Test
    public void tunnelLabelsCountWholeWeeksAndMonthsBack() {
        assertEquals("二周前", DateUtil.weeksBetweenText("20240320080000", "20240305230000"));
        assertEquals("二个月前", DateUtil.monthsBetweenText("20240320080000", "20240105230000"));
        assertEquals("", DateUtil.weeksBetweenText("", "20240305230000"));
    }

    @Test
    public void aDiaryOfTomorrowIsLabelledTomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(tomorrow.getTime());
        assertEquals("明天", DateUtil.relativeDayName(time));
    }
}
