/*
 * Handler for GetHeadImageActivity. A message with what 0 sets result code 24 and finishes the
 * activity; any other message code is ignored.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.os.Handler;
import android.os.Message;

class GetHeadImageHandler extends Handler
{

    final GetHeadImageActivity activity;

    GetHeadImageHandler(GetHeadImageActivity getheadimageactivity)
    {
        activity = getheadimageactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 0:
            activity.setResult(24);
            activity.finish();
            break;
        default:
            break;
        }
    }
}
