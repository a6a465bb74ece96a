package cache;

import com.game.core.GameBean;

import java.util.HashMap;

/**
 * Images or paints by id, built on first use. A null value is kept too.
 */
public final class ResourceCache {
    public final HashMap<Integer, Object> entries = new HashMap<>();
    public final GameBean bean;

    public ResourceCache(GameBean bean) {
        this.bean = bean;
    }
}
