/*
 * Holds fixed product id strings in numbered groups and hands them out by group number. Material
 * ids sit in nine groups plus a separate bonus list, and feature ids sit in nine premium groups.
 * getGroupIds and getPremiumGroupIds each map an index from 1 to 9 onto one array through a
 * switch, and getBonusIds returns the bonus list. Nothing in the class writes to the arrays after
 * they are initialised, so no setup or call order is needed.
 */
package com.obsavel.videoeditor.config;

public class ProductIds {

    // 素材商品id，按分组序号取用
    private static String[] group1Ids = new String[]{
            "7000001"
    };

    /**
     * Group sizes differ: groups 1 to 9 hold 1, 2, 6, 17, 12, 12, 10, 12 and 10 ids, so callers
     * must use each array's length rather than assume a fixed count per group.
     */
    private static String[] group2Ids = new String[]{
            "7000101", "7000102"
    };

    private static String[] group3Ids = new String[]{
            "7000201", "7000202", "7000203", "7000204", "7000205", "7000206"
    };

    private static String[] group4Ids = new String[]{
            "7000301", "7000302", "7000303", "7000304", "7000305", "7000306",
            "7000307", "7000308", "7000309", "7000310", "7000311", "7000312",
            "7000313", "7000314", "7000315", "7000316", "7000317"
    };

    private static String[] group5Ids = new String[]{
            "7000401", "7000402", "7000403", "7000404", "7000405", "7000406",
            "7000407", "7000408", "7000409", "7000410", "7000411", "7000412"
    };

    private static String[] group6Ids = new String[]{
            "7000501", "7000502", "7000503", "7000504", "7000505", "7000506",
            "7000507", "7000508", "7000509", "7000510", "7000511", "7000512"
    };

    private static String[] group7Ids = new String[]{
            "7000601", "7000602", "7000603", "7000604", "7000605", "7000606",
            "7000607", "7000608", "7000609", "7000610"
    };

    private static String[] group8Ids = new String[]{
            "7000701", "7000702", "7000703", "7000704", "7000705", "7000706",
            "7000707", "7000708", "7000709", "7000710", "7000711", "7000712"
    };

    private static String[] group9Ids = new String[]{
            "7000801", "7000802", "7000803", "7000804", "7000805", "7000806",
            "7000807", "7000808", "7000809", "7000810"
    };

    /**
     * The bonus ids belong to no numbered group and are reachable only through getBonusIds, never
     * through getGroupIds.
     */
    private static String[] bonusIds = new String[]{
        "7000901", "7000902", "7000903", "7000904"
    };

    // 功能项产品id
    private static String[] premiumGroup1Ids = new String[]{
            "8000001"
    };
    /**
     * Premium groups 2, 3 and 4 hold two ids each; every other premium group holds exactly one.
     */
    private static String[] premiumGroup2Ids = new String[]{
            "8000002", "8000003"
    };
    private static String[] premiumGroup3Ids = new String[]{
            "8000004", "8000005"
    };
    private static String[] premiumGroup4Ids = new String[]{
            "8000006", "8000007"
    };
    private static String[] premiumGroup5Ids = new String[]{
            "8000008"
    };
    private static String[] premiumGroup6Ids = new String[]{
            "8000009"
    };
    private static String[] premiumGroup7Ids = new String[]{
            "8000010"
    };
    private static String[] premiumGroup8Ids = new String[]{
            "8000011"
    };
    private static String[] premiumGroup9Ids = new String[]{
            "8000012"
    };

    /**
     * Returns the shared static array itself, not a copy, so a caller that writes into it changes
     * what every later call returns. Example: getGroupIds(4) yields the 17 ids starting at
     * 7000301, while getGroupIds(0) or getGroupIds(10) falls through to default and yields group
     * 1's single id.
     */
    public static String[] getGroupIds(int groupIndex) {
        // This initial value is the fallback for any index outside 1 to 9, so an invalid index
        // cannot be told apart from a request for group 1.
        String[] ids = group1Ids;
        switch (groupIndex) {
            case 1:
                ids = group1Ids;
                break;
            case 2:
                ids = group2Ids;
                break;
            case 3:
                ids = group3Ids;
                break;
            case 4:
                ids = group4Ids;
                break;
            case 5:
                ids = group5Ids;
                break;
            case 6:
                ids = group6Ids;
                break;
            case 7:
                ids = group7Ids;
                break;
            case 8:
                ids = group8Ids;
                break;
            case 9:
                ids = group9Ids;
                break;
            default:
                break;
        }
        return ids;
    }

    /**
     * Mirrors getGroupIds over the premium arrays: indexes 1 to 9 pick their group, and any other
     * value keeps premiumGroup1Ids. Example: index 3 returns the two ids 8000004 and 8000005.
     */
    public static String[] getPremiumGroupIds(int groupIndex) {
        String[] ids = premiumGroup1Ids;
        switch (groupIndex) {
            case 1:
                ids = premiumGroup1Ids;
                break;
            case 2:
                ids = premiumGroup2Ids;
                break;
            case 3:
                ids = premiumGroup3Ids;
                break;
            case 4:
                ids = premiumGroup4Ids;
                break;
            case 5:
                ids = premiumGroup5Ids;
                break;
            case 6:
                ids = premiumGroup6Ids;
                break;
            case 7:
                ids = premiumGroup7Ids;
                break;
            case 8:
                ids = premiumGroup8Ids;
                break;
            case 9:
                ids = premiumGroup9Ids;
                break;
            default:
                break;
        }
        return ids;
    }

    /**
     * 获取购买附赠送项目id
     */
    public static  String[] getBonusIds() {
        // Every call returns the same array instance.
        return bonusIds;
    }

}
