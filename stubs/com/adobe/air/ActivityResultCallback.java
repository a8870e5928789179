// Stand-in for the AIR runtime's ActivityResultCallback (com.adobe.air): receives the AIR activity's results.
package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallback
{
    void onActivityResult( int requestCode, int resultCode, Intent data );
}
