package com.pelrarex.livetver.view.widget;

/**
 * Position templates for the small-gift animation: each is a list of {x, y} points on a
 * 480-unit grid (GiftAnimWeight scales them to the screen) that gift icons appear at in order.
 * 1: heart, 2: circle, 3: five-pointed star, 4: wave.
 */
public class GiftAnimModels {

    private static final int POINTS = 20;

    public final int[][] firstModel = heart();
    public final int[][] secondModel = circle();
    public final int[][] thirdModel = star();
    public final int[][] fourthModel = wave();

    private static int[][] heart() {
        int[][] points = new int[POINTS][2];
        for (int i = 0; i < POINTS; i++) {
            double t = 2 * Math.PI * i / POINTS;
            double x = 16 * Math.pow(Math.sin(t), 3);
            double y = 13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t);
            points[i][0] = (int) Math.round(240 + x * 10);
            points[i][1] = (int) Math.round(200 - y * 10);
        }
        return points;
    }

    private static int[][] circle() {
        int[][] points = new int[POINTS][2];
        for (int i = 0; i < POINTS; i++) {
            double t = 2 * Math.PI * i / POINTS;
            points[i][0] = (int) Math.round(240 + 150 * Math.sin(t));
            points[i][1] = (int) Math.round(200 - 150 * Math.cos(t));
        }
        return points;
    }

    /** Four points along each of the star's five edges. */
    private static int[][] star() {
        int[][] points = new int[POINTS][2];
        double[][] tips = new double[5][2];
        for (int i = 0; i < 5; i++) {
            double a = -Math.PI / 2 + i * 4 * Math.PI / 5;
            tips[i][0] = 240 + 160 * Math.cos(a);
            tips[i][1] = 210 + 160 * Math.sin(a);
        }
        int n = 0;
        for (int edge = 0; edge < 5; edge++) {
            double[] from = tips[edge];
            double[] to = tips[(edge + 1) % 5];
            for (int k = 0; k < POINTS / 5; k++) {
                double f = (double) k / (POINTS / 5);
                points[n][0] = (int) Math.round(from[0] + (to[0] - from[0]) * f);
                points[n][1] = (int) Math.round(from[1] + (to[1] - from[1]) * f);
                n++;
            }
        }
        return points;
    }

    private static int[][] wave() {
        int[][] points = new int[POINTS][2];
        for (int i = 0; i < POINTS; i++) {
            points[i][0] = 40 + i * 400 / (POINTS - 1);
            points[i][1] = (int) Math.round(200 - 80 * Math.sin(2 * Math.PI * i / (POINTS / 2)));
        }
        return points;
    }
}
