package ar.com.dratania.hq64;

/**
 * The sounds SoundPlayer loads.
 */
public abstract class RawIds {
    public static int firstSound = R.raw.first_sound;
    public static int secondSound = R.raw.second_sound;
    public static int thirdSound = R.raw.third_sound;
    public static int fourthSound = R.raw.fourth_sound;
    public static int fifthSound = R.raw.fifth_sound;
}
