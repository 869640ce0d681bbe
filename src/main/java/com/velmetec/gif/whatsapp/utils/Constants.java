/*
 * Shared string constants: the server base addresses, a regex for bare JSON nulls, and the
 * category names that items carry. ItemGIfFragment compares categories with String.matches, so
 * each value acts as a whole-string, case-sensitive pattern.
 */
package com.velmetec.gif.whatsapp.utils;

public class Constants {

    public static final String BASE_URL = "http://media-host.example//Android/WhatsappGif/";

    /**
     * Holds the same value as BASE_URL.
     */
    public static final String BASE_IMAGE_URL = "http://media-host.example//Android/WhatsappGif/";

    /**
     * A bare JSON null: one followed by an even number of quotes, and so outside any string.
     * The quantifiers are possessive, so a long response can't overflow the stack.
     */
    public static final String BARE_NULL = "null(?=(?:[^\"]*+\"[^\"]*+\")*+[^\"]*+$)";

    /**
     * Items whose category is one of these fifteen values, from here through CATEGORY_FUNNY_GIF,
     * load in the fragment with Glide as animated GIFs. The value must equal the item's category
     * exactly, including case, as with "funnygif".
     */
    public static final String CATEGORY_LOVE_GIF = "LoveGif";

    public static final String CATEGORY_GOOD_MORNING_GIF = "Goodmorning";

    public static final String CATEGORY_GOOD_NIGHT_GIF = "GoodNight";

    public static final String CATEGORY_HAPPY_GIF = "HappyGif";

    public static final String CATEGORY_THANK_GIF = "ThankYou";

    public static final String CATEGORY_HAPPY_YEAR_GIF = "HappyNewYear";

    public static final String CATEGORY_SHOCKING_GIF = "ShockingGif";

    public static final String CATEGORY_AQUARIUM_GIF = "Aquarium";

    public static final String CATEGORY_BIRTHDAY_GIF = "BirthdayGif";

    public static final String CATEGORY_CANDLE_GIF = "Candle";

    public static final String CATEGORY_CONGRATULATION_GIF = "CongratulationGif";

    public static final String CATEGORY_CHRISTMAS_GIF = "Christmas";

    public static final String CATEGORY_HELO_GIF = "HihelloGif";

    public static final String CATEGORY_SORRY_GIF = "SorryGif";

    public static final String CATEGORY_FUNNY_GIF = "funnygif";

    /**
     * The fragment tests none of the categories from here on, so their items load through Picasso
     * as still images.
     */
    public static final String CATEGORY_Eid = "EidMubarak";

    public static final String CATEGORY_Missyou_GIF = "MissyouGif";

    public static final String CATEGORY_Anger = "Anger";

    public static final String CATEGORY_AprilFool = "AprilFool";

    public static final String CATEGORY_Cute = "Cute";

    public static final String CATEGORY_Flirt = "Flirt";

    public static final String CATEGORY_Easter = "Easter";

    public static final String CATEGORY_HappyFriendshipDay = "HappyFriendshipDay";

    /**
     * Distinct from "LoveGif": matching covers the whole string, so an item with category "Love"
     * takes the Picasso path.
     */
    public static final String CATEGORY_Loved = "Love";

    public static final String CATEGORY_Sad = "Sad";

    public static final String CATEGORY_Missyou = "Missyou";

    public static final String CATEGORY_Valentine = "Valentine";


    public static final String URL = "url";
    public static final String COUNT = "total";
    public static final String CATEGORY = "category";
}
