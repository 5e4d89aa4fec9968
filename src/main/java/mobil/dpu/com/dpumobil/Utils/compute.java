/*
 * Computes the sun's altitude and azimuth from a Julian date, the sun's right ascension and
 * declination, and the observer's position; both use gmst to get the hour angle. sun_elev takes a
 * westward longitude while azimuth takes an eastward one, so the same place is passed with
 * opposite signs. refract turns a geometric altitude into the apparent one.
 */
package mobil.dpu.com.dpumobil.Utils;

/**
 * The sun's position in the local sky. Angles are in degrees, right ascension in hours.
 */
public class compute {

    /**
     * Greenwich mean sidereal time in hours, in [0, 24), of a Julian date.
     */
    private double gmst(double julianDate) {
        // Linear sidereal time: 18.697374558 h at JD 2451545.0 plus 24.06570982441908 sidereal
        // hours per day, reduced mod 24.
        double hours = (18.697374558 + 24.06570982441908 * (julianDate - 2451545.0)) % 24;
        // Java's % keeps the sign, so dates before JD 2451545.0 give a negative remainder that is
        // moved into range.
        return hours < 0 ? hours + 24 : hours;
    }

    /**
     * The sun's altitude above the horizon. The longitude is counted westward.
     */
    public double sun_elev(double julianDate, double latitude, double westLongitude, double declination, double rightAscension) {
        // The local hour angle in hours (GMST minus west longitude / 15 minus right ascension),
        // times 15 to make degrees.
        double hourAngle = Math.toRadians((gmst(julianDate) - westLongitude / 15 - rightAscension) * 15);
        double lat = Math.toRadians(latitude);
        double dec = Math.toRadians(declination);
        return Math.toDegrees(Math.asin(Math.sin(lat) * Math.sin(dec) + Math.cos(lat) * Math.cos(dec) * Math.cos(hourAngle)));
    }

    /**
     * The altitude with atmospheric refraction added (Saemundsson's formula); below -1 degree,
     * where the formula does not hold, the altitude is given back as it is.
     */
    public double refract(double altitude) {
        if (altitude < -1) return altitude;
        // The correction is in arcminutes, hence the division by 60; at altitude 0, tan(10.3/5.11
        // ≈ 2.016°) ≈ 0.0352, so 1.02 / 0.0352 ≈ 29' ≈ 0.48°.
        return altitude + 1.02 / Math.tan(Math.toRadians(altitude + 10.3 / (altitude + 5.11))) / 60;
    }

    /**
     * The sun's azimuth from north through east, in [0, 360). The longitude is counted eastward.
     */
    public double azimuth(double julianDate, double rightAscension, double declination, double latitude, double eastLongitude) {
        double hourAngle = Math.toRadians((gmst(julianDate) + eastLongitude / 15 - rightAscension) * 15);
        double lat = Math.toRadians(latitude);
        // atan2 measures from the south; adding 180 turns that into a bearing from north in [0,
        // 360], and % 360 maps 360 to 0.
        double azimuth = Math.toDegrees(Math.atan2(Math.sin(hourAngle),
                Math.cos(hourAngle) * Math.sin(lat) - Math.tan(Math.toRadians(declination)) * Math.cos(lat))) + 180;
        return azimuth % 360;
    }
}
