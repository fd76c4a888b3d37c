// Stand-in for the Places SDK's AutocompleteActivity (Play services), which these machines lack: called
// members only, the result code it answers with when the search fails.
package com.google.android.libraries.places.widget;

public class AutocompleteActivity {
    public static final int RESULT_ERROR = 2;
}
