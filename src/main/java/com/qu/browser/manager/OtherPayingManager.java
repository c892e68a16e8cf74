/*
 * Produces randomised values for a display of other users buying VIP: masked phone-style
 * nicknames, a person count and a waiting interval that depends on the current hour.
 * getRandomSeperateTime and getRandomPersonNumber both load the current hour into the shared
 * mCalendar. The interval tables are indexed by hour of day, from 0 to 23.
 */
package com.qu.browser.manager;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 模拟其他用户正在购买VIP
 */
public class OtherPayingManager {

    /**
     * Scales the random offset in getRandomSeperateTime, which keeps the result between 40% and
     * 160% of the table value.
     */
    private static float RANGE = 0.6f;

    private Calendar mCalendar = null;
    private Context mContext;

    private static class OtherPayingManagerHolder {
        private static OtherPayingManager INSTANCE = new OtherPayingManager();
    }

    public static OtherPayingManager getInstance() {
        return OtherPayingManagerHolder.INSTANCE;
    }

    public OtherPayingManager() {
        mCalendar = Calendar.getInstance();
    }

    public static String LETTERS_AND_DIGITS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789";

    public static String[] PHONE_PRE_NUMBERS = {
            "134", "135", "136", "137", "138", "139", "147", "150", "151", "152", "157",
            "158", "159", "187", "188", "182", "183", "184", "178", "198", "130", "131",
            "132", "145", "155", "156", "175", "176", "185", "186", "166", "146", "133",
            "153", "149", "173", "177", "180", "181", "189", "190", "192", "196", "197", "199",
    };

    /**
     * Sixteen of the twenty entries are 1, so a pick gives 1 with 80% probability, 2 with 15% and
     * 3 with 5%.
     */
    public static int[] PERSON_NUMBERS = {1, 2, 1, 1, 1, 3, 1, 1, 2, 1
            , 1, 1, 1, 2, 1, 1, 1, 1, 1, 1};

    //每个时间段按照接受VIP人数频率制定间隔时间
    public static int[] SEPERATE_TIME_S = {  //7 10
            120, 240, 420, 900, 1800, 600, 180, 90, 30, 20, 20
            , 15, 15, 20, 30, 35, 35, 20, 12, 8, 9, 15, 25, 40};

    /**
     * Like SEPERATE_TIME_S, this table has 24 entries, one per hour; it holds the longer intervals
     * and is used 30% of the time.
     */
    public static int[] SEPERATE_TIME_LONG_S = {   //3 10
            180, 360, 540, 1320, 2400, 600, 180, 90, 40, 30, 25
            , 22, 22, 24, 50, 50, 45, 30, 25, 20, 20, 30, 35, 50};

    /**
     * 生成手机隐私号
     */
    public String getHideNickName() {
        String phone2 = generatePhontPre2();
        String nick2 = generateNickNameSuf2();
        // The result is two prefix digits, four asterisks and two random letters or digits, for
        // example 13****aZ.
        return phone2 + "****" + nick2;
    }

    /**
     * 生成随机名字suf2
     *
     * @return
     */
    private String generateNickNameSuf2() {
        String suf2 = "";
        Random random = new Random();
        for (int i = 0; i < 2; i++) {
            int number = random.nextInt(LETTERS_AND_DIGITS.length());
            suf2 += LETTERS_AND_DIGITS.charAt(number);
        }
        return suf2;
    }

    /**
     * 生随机前3位 获取前2位
     *
     * @return
     */
    private String generatePhontPre2() {
        int index = new Random().nextInt(PHONE_PRE_NUMBERS.length);
        // Only the first two digits of a three-digit prefix are kept, so many entries give the
        // same result, such as 13.
        return PHONE_PRE_NUMBERS[index].substring(0, 2);
    }

    /**
     * 获取随机人
     *
     * @return
     */
    private int generatePersonNumber() {
        int index = new Random().nextInt(PERSON_NUMBERS.length);
        return PERSON_NUMBERS[index];
    }

    /**
     * 获取随机间隔时间
     *
     * @return
     */
    public int getRandomSeperateTime() {
        Date date = new Date(System.currentTimeMillis());
        mCalendar.setTime(date);
        Random random = new Random();
        int time = 0;
        if (random.nextInt(10) < 7) {
            //饱和期
            time = SEPERATE_TIME_S[mCalendar.get(Calendar.HOUR_OF_DAY)];
        } else {
            //稀疏期
            time = SEPERATE_TIME_LONG_S[mCalendar.get(Calendar.HOUR_OF_DAY)];
        }
        // At hour 10 with the short table, time is 20 and offset runs from 0 to 19, so the result
        // ranges from 8 (20 - 11.4, truncated) to 31 (20 + 11.4). nextInt needs time above 0,
        // which every table entry satisfies.
        int offset = random.nextInt(time);
        boolean plus = random.nextBoolean();
        return (int) (plus ? time + offset * RANGE : time - offset * RANGE);
    }

    /**
     * 获取随机人数
     *
     * @return
     */
    public int getRandomPersonNumber() {
        Date date = new Date(System.currentTimeMillis());
        mCalendar.setTime(date);
        int start = mCalendar.get(Calendar.HOUR_OF_DAY);
        // Hours 0 to 5 always report a single person.
        if (start == 0 || start == 1 || start == 2 || start == 3 || start == 4 || start == 5) {
            return 1;
        }
        return generatePersonNumber();
    }
}
