// Stand-in for the Batch SDK: details of a refused code (none are given here).
package com.batch.android;

public class CodeErrorInfo {
}
