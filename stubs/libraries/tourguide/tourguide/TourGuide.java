package tourguide.tourguide;

/**
 * Stand-in for the TourGuide library (not served by any registry). The app only declares a field
 * of this type and calls none of its members, so the stand-in has none.
 */
public class TourGuide {
}
