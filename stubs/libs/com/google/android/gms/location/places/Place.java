// Stand-in for the old Google Places Place: a place's name and address.
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getName();

    CharSequence getAddress();
}
