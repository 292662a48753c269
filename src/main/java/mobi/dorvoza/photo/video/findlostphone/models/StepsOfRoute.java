/*
 * Plain holder for one route step, filled through setters. The distance is kept as display text,
 * and the start and end points are separate latitude and longitude doubles.
 */
package mobi.dorvoza.photo.video.findlostphone.models;

/**
 * One step of a directions route: distance text, plain instruction, start and end points.
 */
public class StepsOfRoute {
    /**
     * Stored as text, so distances cannot be added up without parsing them.
     */
    private String distance;
    private String instruction;
    /**
     * All four coordinates default to 0.0 until their setters are called.
     */
    private double start_lat;
    private double start_lng;
    private double end_lat;
    private double end_lng;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public double getStart_lat() {
        return start_lat;
    }

    public void setStart_lat(double start_lat) {
        this.start_lat = start_lat;
    }

    public double getStart_lng() {
        return start_lng;
    }

    public void setStart_lng(double start_lng) {
        this.start_lng = start_lng;
    }

    public double getEnd_lat() {
        return end_lat;
    }

    public void setEnd_lat(double end_lat) {
        this.end_lat = end_lat;
    }

    public double getEnd_lng() {
        return end_lng;
    }

    public void setEnd_lng(double end_lng) {
        this.end_lng = end_lng;
    }
}
