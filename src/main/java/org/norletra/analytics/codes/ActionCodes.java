/*
 * Holds a second set of event id strings whose value always matches the digits in the name.
 * Several values equal ones in StatCodes, so strings alone cannot say which set an id came from.
 */
package org.norletra.analytics.codes;

/**
 * Static constants only, inlined into callers when they are compiled.
 */
public class ActionCodes {
    /**
     * Consecutive 1061 to 1081, twenty-one constants.
     */
    public static final String code1061 = "1061";
    public static final String code1062 = "1062";
    public static final String code1063 = "1063";
    public static final String code1064 = "1064";
    public static final String code1065 = "1065";
    public static final String code1066 = "1066";
    public static final String code1067 = "1067";
    public static final String code1068 = "1068";
    public static final String code1069 = "1069";
    public static final String code1070 = "1070";
    public static final String code1071 = "1071";
    public static final String code1072 = "1072";
    public static final String code1073 = "1073";
    public static final String code1074 = "1074";
    public static final String code1075 = "1075";
    public static final String code1076 = "1076";
    public static final String code1077 = "1077";
    public static final String code1078 = "1078";
    public static final String code1079 = "1079";
    public static final String code1080 = "1080";
    public static final String code1081 = "1081";
    /**
     * 2001, 2011 and 2021 are also values in StatCodes.
     */
    public static final String code2001 = "2001";
    public static final String code2011 = "2011";
    public static final String code2021 = "2021";
    public static final String code2031 = "2031";
    public static final String code2032 = "2032";
    public static final String code1001 = "1001";
    /**
     * Five-digit ids; 20030 is declared between 20022 and 20023.
     */
    public static final String code20022 = "20022";
    public static final String code20030 = "20030";
    public static final String code20023 = "20023";
    public static final String code20024 = "20024";
    public static final String code20025 = "20025";
    public static final String code20026 = "20026";
    /**
     * 3001 and 3002 also exist in StatCodes; 3101 to 3103 do not.
     */
    public static final String code3001 = "3001";
    public static final String code3002 = "3002";
    public static final String code3101 = "3101";
    public static final String code3102 = "3102";
    public static final String code3103 = "3103";
    /**
     * One id per hundred from 4000 to 4800, with 4701 and 4702 added.
     */
    public static final String code4000 = "4000";
    public static final String code4100 = "4100";
    public static final String code4200 = "4200";
    public static final String code4300 = "4300";
    public static final String code4400 = "4400";
    public static final String code4500 = "4500";
    public static final String code4600 = "4600";
    public static final String code4700 = "4700";
    public static final String code4701 = "4701";
    public static final String code4702 = "4702";
    public static final String code4800 = "4800";
    public static final String code5001 = "5001";
    public static final String code6000 = "6000";

    /**
     * 1011 to 1015 repeat StatCodes values; the rest run 1016 to 1060 with gaps.
     */
    public static final String code1011 = "1011";
    public static final String code1012 = "1012";
    public static final String code1013 = "1013";
    public static final String code1014 = "1014";
    public static final String code1015 = "1015";
    public static final String code1016 = "1016";
    public static final String code1017 = "1017";
    public static final String code1018 = "1018";
    public static final String code1019 = "1019";
    public static final String code1021 = "1021";
    public static final String code1031 = "1031";
    public static final String code1041 = "1041";
    public static final String code1042 = "1042";
    public static final String code1043 = "1043";
    public static final String code1044 = "1044";
    public static final String code1051 = "1051";
    public static final String code1052 = "1052";
    public static final String code1053 = "1053";
    public static final String code1054 = "1054";
    public static final String code1055 = "1055";
    public static final String code1056 = "1056";
    public static final String code1057 = "1057";
    public static final String code1058 = "1058";
    public static final String code1059 = "1059";
    public static final String code1060 = "1060";


}
