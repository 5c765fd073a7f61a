package com.gardeno.insurance.ui.custom.drawing.utils;

/**
 * Calculate zoom level based on specific percentage.
 */
public class AppCalculateZoomLevel {

    /**
     * @param zoomLevel scale factor
     * @return zoom percentage
     */
    public static int getZoomPercentage(float zoomLevel) {
        // Stays 0 only when no branch matches, for example NaN.
        int percentage = 0;
        /*
          Set zoom level to 10 if zoomLevel is less than / equal to 0.03.
         */
        if (zoomLevel <= 0.03) {
            percentage = 10;
        }
        /*
        Set zoom level to 15.
         */
        else if (zoomLevel > 0.03 && zoomLevel <= 0.08) {
            percentage = 15;
        }
        /*
        Set zoom level to 20.
         */
        else if (zoomLevel > 0.08 && zoomLevel <= 0.12) {
            percentage = 20;
        }
        /*
        Set zoom level to 25.
         */
        else if (zoomLevel > 0.12 && zoomLevel <= 0.16) {
            percentage = 25;
        }
        /*
        Set zoom level to 30.
         */
        else if (zoomLevel > 0.16 && zoomLevel <= 0.20) {
            percentage = 30;
        }
        /*
        Set zoom level to 35.
         */
        else if (zoomLevel > 0.20 && zoomLevel <= 0.24) {
            percentage = 35;
        }
        /*
        Set zoom level to 40.
         */
        else if (zoomLevel > 0.24 && zoomLevel <= 0.28) {
            percentage = 40;
        }
        /*
        Set zoom level to 45.
         */
        else if (zoomLevel > 0.28 && zoomLevel <= 0.32) {
            percentage = 45;
        }
        /*
        Set zoom level to 50.
         */
        else if (zoomLevel > 0.32 && zoomLevel <= 0.36) {
            percentage = 50;
        }
        /*
        Set zoom level to 55.
         */
        else if (zoomLevel > 0.36 && zoomLevel <= 0.40) {
            percentage = 55;
        }
        /*
        Set zoom level to 60.
         */
        else if (zoomLevel > 0.40 && zoomLevel <= 0.42) {
            percentage = 60;
        }
        /*
        Set zoom level to 65.
         */
        else if (zoomLevel > 0.42 && zoomLevel <= 0.46) {
            percentage = 65;
        }
        /*
        Set zoom level to 70.
         */
        else if (zoomLevel > 0.46 && zoomLevel <= 0.50) {
            percentage = 70;
        }
        /*
        Set zoom level to 75.
         */
        else if (zoomLevel > 0.50 && zoomLevel <= 0.60) {
            percentage = 75;
        }
        /*
        Set zoom level to 80.
         */
        else if (zoomLevel > 0.60 && zoomLevel <= 0.70) {
            percentage = 80;
        }
        /*
        Set zoom level to 85.
         */
        else if (zoomLevel > 0.70 && zoomLevel <= 0.80) {
            percentage = 85;
        }
        /*
        Set zoom level to 90.
         */
        else if (zoomLevel > 0.80 && zoomLevel <= 0.90) {
            percentage = 90;
        }
        /*
        Set zoom level to 95.
         */
        else if (zoomLevel > 0.90 && zoomLevel <= 0.99) {
            percentage = 95;
        }
        /*
        Set zoom level to 100.
         */
        else if (zoomLevel > 0.99 && zoomLevel <= 1) {
            percentage = 100;
        }
        /*
        Set zoom level to 110.
         */
        else if (zoomLevel > 1 && zoomLevel <= 1.05) {
            percentage = 110;
        }
        /*
        Set zoom level to 120.
         */
        else if (zoomLevel > 1.05 && zoomLevel <= 1.1) {
            percentage = 120;
        }
        /*
        Set zoom level to 130.
         */
        else if (zoomLevel > 1.1 && zoomLevel <= 1.15) {
            percentage = 130;
        }
        /*
        Set zoom level to 140.
         */
        else if (zoomLevel > 1.15 && zoomLevel <= 1.20) {
            percentage = 140;
        }
        /*
        Set zoom level to 150.
         */
        else if (zoomLevel > 1.20 && zoomLevel <= 1.25) {
            percentage = 150;
        }
        /*
        Set zoom level to 160.
         */
        else if (zoomLevel > 1.25 && zoomLevel <= 1.30) {
            percentage = 160;
        }
        /*
        Set zoom level to 170.
         */
        else if (zoomLevel > 1.30 && zoomLevel <= 1.35) {
            percentage = 170;
        }
        /*
        Set zoom level to 180.
         */
        else if (zoomLevel > 1.35 && zoomLevel <= 1.45) {
            percentage = 180;
        }
        /*
        Set zoom level to 190.
         */
        else if (zoomLevel > 1.45 && zoomLevel <= 1.47) {
            percentage = 190;
        }
        /*
        Set zoom level to 200.
         */
        else if (zoomLevel >= 1.47 && zoomLevel <= 1.55) {
            percentage = 200;
        }
        /*
        Set zoom level to 210.
         */
        else if (zoomLevel > 1.55 && zoomLevel <= 1.60) {
            percentage = 210;
        }
        /*
        Set zoom level to 220.
         */
        else if (zoomLevel > 1.60 && zoomLevel <= 1.65) {
            percentage = 220;
        }
        /*
        Set zoom level to 230.
         */
        else if (zoomLevel > 1.65 && zoomLevel <= 1.70) {
            percentage = 230;
        }
        /*
        Set zoom level to 240.
         */
        else if (zoomLevel > 1.70 && zoomLevel <= 1.75) {
            percentage = 240;
        }
        /*
        Set zoom level to 250.
         */
        else if (zoomLevel > 1.75 && zoomLevel <= 1.80) {
            percentage = 250;
        }
        /*
        Set zoom level to 260.
         */
        else if (zoomLevel > 1.80 && zoomLevel <= 1.90) {
            percentage = 260;
        }
        /*
        Set zoom level to 270.
         */
        else if (zoomLevel > 1.90 && zoomLevel <= 2.00) {
            percentage = 270;
        }
        /*
        Set zoom level to 280.
         */
        else if (zoomLevel > 2.00 && zoomLevel <= 2.05) {
            percentage = 280;
        }
        /*
        Set zoom level to 290.
         */
        else if (zoomLevel > 2.05 && zoomLevel <= 2.10) {
            percentage = 290;
        }
        /*
        Set zoom level to 300.
         */
        else if (zoomLevel > 2.10) {
            percentage = 300;
        }
        return percentage;
    }
}
