/*
 * Holds one user's record as a StackMob model: an ID, a geographic location, a nickname, a group
 * paired with its passcode, and a status, each read and written through plain getters and setters.
 */
package com.veldarix.elysium;

import com.stackmob.sdk.api.StackMobGeoPoint;
import com.stackmob.sdk.model.StackMobModel;

public class AppUser extends StackMobModel{

    private StackMobGeoPoint location;
    private String nickname,group,passcode,status;

    /**
     * Passes its own class to the StackMobModel constructor and then assigns the given ID; being
     * protected, it is reachable only from this package or subclasses.
     */
    protected AppUser(String id) {
        super(AppUser.class);
        setID(id);
    }

    public String getid()
    {
        return this.getID();
    }

    public void setLocation(StackMobGeoPoint _location)
    {
        location = _location;
    }
    public StackMobGeoPoint getLocation()
    {
        return location;
    }

    public void setNick(String _nickname)
    {
        nickname = _nickname;
    }

    public String getNick()
    {
        return nickname;
    }

    public void setGroupandPasscode(String _group, String _passcode)
    {
        group = _group;
        passcode = _passcode;
    }

    public String getGroup()
    {
        return group;
    }

    public String getPasscode()
    {
        return passcode;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String _status)
    {
        status =_status;
    }


}
