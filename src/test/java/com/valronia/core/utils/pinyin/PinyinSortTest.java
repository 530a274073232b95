/*
 * Tests PinyinUtils, which wraps CN items in CNPinyin records holding each character's reading,
 * the initials and a first char used for ordering. sorted converts plain strings through Name,
 * sorts by CNPinyin's natural order and renders each as "firstChar:text".
 */
package com.valronia.core.utils.pinyin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rule the letter-indexed pickers rest on: names grouped by their pinyin initial, A..Z then '#'. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinSortTest {

    static class Name implements CN {
        final String text;
        Name(String text) { this.text = text; }
        @Override public String chinese() { return text; }
    }

    /**
     * Returns one "initial:text" entry per converted name, in sorted order.
     */
    private static List<String> sorted(String... names) {
        List<Name> items = new ArrayList<>();
        for (String n : names) items.add(new Name(n));
        ArrayList<CNPinyin<Name>> list = PinyinUtils.toPinyinList(items);
        Collections.sort(list);
        List<String> out = new ArrayList<>();
        for (CNPinyin<Name> p : list) out.add(p.firstChar + ":" + p.data.text);
        return out;
    }

    @Test
    public void namesAreGroupedByInitialWithOthersLast() {
        // Eight inputs give seven entries: the blank name is dropped; "123" has no letter initial
        // and goes last under '#'; 单 is read as SHAN, so 单雄 goes under S.
        assertEquals(Arrays.asList("A:阿明", "B:白云", "L:李四", "L:刘备", "S:单雄", "Z:张三", "#:123"),
                sorted("张三", "123", "刘备", "李四", "单雄", "白云", "阿明", "  "));
    }

    @Test
    public void firstCharacterTakesTheSurnameReading() {
        CNPinyin<Name> surname = PinyinUtils.toPinyin(new Name("单单"));
        // As a first character, 单 takes its surname reading SHAN; as the second, it reads DAN.
        assertArrayEquals(new String[]{"SHAN", "DAN"}, surname.pinyins);
        assertEquals("SD", surname.firstChars);
        // 7 is the length of SHAN (4) plus DAN (3).
        assertEquals(7, surname.pinyinsTotalLength);
    }

    @Test
    public void emptyInputGivesNoList() {
        // Both empty cases give null rather than an empty result.
        assertNull(PinyinUtils.toPinyinList(new ArrayList<Name>()));
        assertNull(PinyinUtils.toPinyin(new Name(" ")));
    }
}
