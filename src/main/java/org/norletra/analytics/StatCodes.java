/*
 * Holds event id strings whose value is always the digits in the constant's name, declared as
 * compile-time String constants that fit the String eventId parameter of
 * AnalyticsManager.trackEvent. Declaration order is not numeric, so search for a value before
 * adding one. Within this class each value appears once, but several also appear in ActionCodes.
 */
package org.norletra.analytics;

/**
 * Static constants only; no instance state.
 */
public class StatCodes {
    /**
     * public static final String values are inlined into the classes that use them when those are
     * compiled, so changing a value here needs those users rebuilt.
     */
    public static final String code1705 = "1705";
    public static final String code1706 = "1706";

    /**
     * 6001 to 6004 here; 6005 and 6006 sit in a later group.
     */
    public static final String code6001 = "6001";
    public static final String code6002 = "6002";
    public static final String code6003 = "6003";
    public static final String code6004 = "6004";
    /**
     * The 2000-range ids are split into several groups; 2001 follows 2017 rather than leading.
     */
    public static final String code2002 = "2002";
    public static final String code2003 = "2003";
    public static final String code2007 = "2007";
    public static final String code2009 = "2009";
    public static final String code2010 = "2010";
    public static final String code2011 = "2011";
    public static final String code2012 = "2012";
    public static final String code2013 = "2013";
    public static final String code2014 = "2014";
    public static final String code2015 = "2015";
    public static final String code2016 = "2016";
    public static final String code2017 = "2017";
    /**
     * Values also present in ActionCodes (2001, 2011, 2021, 3001, 3002, 1001, 5001, 1011 to 1015)
     * are equal strings, so a received id cannot tell which class supplied it.
     */
    public static final String code2001 = "2001";
    public static final String code2004 = "2004";
    public static final String code2005 = "2005";
    public static final String code2006 = "2006";
    public static final String code2008 = "2008";
    public static final String code2018 = "2018";
    public static final String code2019 = "2019";
    public static final String code2020 = "2020";
    /**
     * 1000 sits among the 2000 and 5000 ids, not with the other 1000-range values.
     */
    public static final String code1000 = "1000";
    /**
     * Consecutive 5001 to 5007.
     */
    public static final String code5001 = "5001";
    public static final String code5002 = "5002";
    public static final String code5003 = "5003";
    public static final String code5004 = "5004";
    public static final String code5005 = "5005";
    public static final String code5006 = "5006";
    public static final String code5007 = "5007";

    public static final String code6005 = "6005";
    public static final String code6006 = "6006";
    /**
     * 7001 and 7009 stand apart from the consecutive 7012 to 7017 that follow.
     */
    public static final String code7001 = "7001";
    public static final String code7009 = "7009";

    public static final String code7012 = "7012";
    public static final String code7013 = "7013";
    public static final String code7014 = "7014";
    public static final String code7015 = "7015";
    public static final String code7016 = "7016";
    public static final String code7017 = "7017";

    /**
     * The 7000-range continues here and again further down with 7005, 7011 and 7006 to 7008.
     */
    public static final String code7002 = "7002";
    public static final String code7003 = "7003";
    public static final String code7004 = "7004";
    public static final String code7010 = "7010";
    public static final String code7100 = "7100";
    public static final String code7101 = "7101";
    public static final String code7102 = "7102";
    public static final String code7200 = "7200";
    public static final String code7201 = "7201";
    public static final String code2021 = "2021";
    public static final String code2022 = "2022";
    public static final String code2023 = "2023";
    public static final String code2024 = "2024";
    public static final String code2025 = "2025";
    public static final String code2026 = "2026";
    public static final String code2027 = "2027";

    /**
     * Only 3001 and 3002 in this range.
     */
    public static final String code3001 = "3001";
    public static final String code3002 = "3002";

    /**
     * The 4000-range is declared out of order: 4001, 4003, 4004, 4008, 4009 and 4011, then the
     * rest.
     */
    public static final String code4001 = "4001";
    public static final String code4003 = "4003";
    public static final String code4004 = "4004";

    public static final String code4008 = "4008";
    public static final String code4009 = "4009";
    public static final String code4011 = "4011";
    public static final String code4002 = "4002";
    public static final String code4005 = "4005";
    public static final String code4006 = "4006";
    public static final String code4007 = "4007";
    public static final String code4010 = "4010";
    public static final String code4012 = "4012";
    public static final String code4013 = "4013";
    public static final String code4014 = "4014";
    public static final String code4015 = "4015";
    public static final String code4016 = "4016";
    public static final String code4017 = "4017";

    /**
     * The 8000-range starts at 8011 here; 8001 to 8010 are declared further down.
     */
    public static final String code1001 = "1001";
    public static final String code8011 = "8011";
    public static final String code8012 = "8012";
    public static final String code8013 = "8013";
    public static final String code8014 = "8014";
    public static final String code8015 = "8015";
    public static final String code8016 = "8016";
    public static final String code8017 = "8017";
    public static final String code8018 = "8018";
    public static final String code8019 = "8019";
    public static final String code8020 = "8020";
    public static final String code8021 = "8021";
    /**
     * The run jumps from 8021 to 8023; no constant holds "8022".
     */
    public static final String code8023 = "8023";
    public static final String code8024 = "8024";
    public static final String code8025 = "8025";
    /**
     * Four-digit and five-digit values mix: compared as strings, "20000" sorts before "2001", so
     * never order ids by string value expecting numeric order.
     */
    public static final String code9000 = "9000";
    public static final String code9001 = "9001";
    public static final String code9002 = "9002";
    public static final String code9003 = "9003";
    public static final String code9201 = "9201";
    public static final String code9202 = "9202";
    /**
     * Five-digit ids 20000 and 20200 to 20204.
     */
    public static final String code20000 = "20000";
    public static final String code20200 = "20200";
    public static final String code20201 = "20201";
    public static final String code20202 = "20202";
    public static final String code20203 = "20203";
    public static final String code20204 = "20204";
    /**
     * Pairs and triples per hundred: 7300s, 7400s, 7500s, 7600s, 7700s and 7800.
     */
    public static final String code7300 = "7300";
    public static final String code7301 = "7301";
    public static final String code7302 = "7302";
    public static final String code7400 = "7400";
    public static final String code7401 = "7401";
    public static final String code7500 = "7500";
    public static final String code7501 = "7501";
    public static final String code7502 = "7502";
    public static final String code7600 = "7600";
    public static final String code7601 = "7601";
    public static final String code7602 = "7602";
    public static final String code7005 = "7005";
    public static final String code7011 = "7011";
    public static final String code7700 = "7700";
    public static final String code7701 = "7701";
    public static final String code7800 = "7800";

    /**
     * Consecutive 8001 to 8010, completing the 8000-range begun above.
     */
    public static final String code8001 = "8001";
    public static final String code8002 = "8002";
    public static final String code8003 = "8003";
    public static final String code8004 = "8004";
    public static final String code8005 = "8005";
    public static final String code8006 = "8006";
    public static final String code8007 = "8007";
    public static final String code8008 = "8008";
    public static final String code8009 = "8009";
    public static final String code8010 = "8010";


    /**
     * 1002 sits alone; the other 1000-range ids follow later.
     */
    public static final String code1002 = "1002";

    public static final String code7006 = "7006";
    public static final String code7007 = "7007";
    public static final String code7008 = "7008";

    /**
     * Five-digit 20400 to 20403.
     */
    public static final String code20400 = "20400";
    public static final String code20401 = "20401";
    public static final String code20402 = "20402";
    public static final String code20403 = "20403";

    /**
     * Consecutive 30001 to 30007, then 40001 and 40002.
     */
    public static final String code30001 = "30001";
    public static final String code30002 = "30002";
    public static final String code30003 = "30003";
    public static final String code30004 = "30004";
    public static final String code30005 = "30005";
    public static final String code30006 = "30006";
    public static final String code30007 = "30007";

    public static final String code40001 = "40001";
    public static final String code40002 = "40002";


    /**
     * 1003 to 1015 with 1005 moved to the end of the group.
     */
    public static final String code1003 = "1003";
    public static final String code1004 = "1004";
    public static final String code1006 = "1006";
    public static final String code1007 = "1007";
    public static final String code1008 = "1008";
    public static final String code1009 = "1009";
    public static final String code1010 = "1010";
    public static final String code1011 = "1011";
    public static final String code1012 = "1012";
    public static final String code1013 = "1013";
    public static final String code1014 = "1014";
    public static final String code1015 = "1015";
    public static final String code1005 = "1005";


    /**
     * One id per hundred from 1200 to 1600.
     */
    public static final String code1200 = "1200";

    public static final String code1300 = "1300";

    public static final String code1400 = "1400";

    public static final String code1500 = "1500";

    public static final String code1600 = "1600";

    /**
     * 1700 to 1704 here; 1705 and 1706 open the class.
     */
    public static final String code1700 = "1700";
    public static final String code1701 = "1701";
    public static final String code1702 = "1702";
    public static final String code1703 = "1703";
    public static final String code1704 = "1704";

}
