// Stand-in for the HttpUtils2 library's HttpJob class: one HTTP request, run off the main thread by
// httputils2service; when it ends, jobdone is raised on the BA it was given, the job as sender.
package com.prirara.tictactoe;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class httpjob extends B4AClass.ImplB4AClass {
    public String _jobname = "";
    public boolean _success;
    public String _errormessage = "";
    public Object _target;
    String body = "";

    public String _initialize(BA _ba, String name, Object target) {
        ba = _ba;
        _jobname = name;
        _target = target;
        return "";
    }

    public String _get(String url) {
        httputils2service._submitjob(this, "GET", url, null);
        return "";
    }

    public String _postdata(String url, String text) {
        httputils2service._submitjob(this, "POST", url, text);
        return "";
    }

    public String _patchdata(String url, String text) {
        httputils2service._submitjob(this, "PATCH", url, text);
        return "";
    }

    public String _getstring() {
        return body;
    }

    void done(boolean success, String text) {
        _success = success;
        if (success) body = text;
        else _errormessage = text;
        ba.raiseEvent(this, "jobdone", this);
    }
}
