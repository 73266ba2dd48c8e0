// Stand-in for the Batch SDK: why a code was refused.
package com.batch.android;

public enum FailReason {
	INVALID_CODE
}
