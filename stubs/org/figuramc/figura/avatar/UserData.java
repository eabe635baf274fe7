// Stand-in for Figura's per-player data.
package org.figuramc.figura.avatar;

import java.util.UUID;

public class UserData {
    private final Avatar mainAvatar;

    public UserData(UUID id) { mainAvatar = new Avatar(id); }
    public Avatar getMainAvatar() { return mainAvatar; }
}
