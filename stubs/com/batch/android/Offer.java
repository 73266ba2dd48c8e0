// Stand-in for the Batch SDK: an unlocked offer (the app reads nothing from it).
package com.batch.android;

public class Offer {
}
