/*
 * Wraps one SQL string as a list so execInTransaction can take a single statement.
 */
package app.playerdb;

import java.util.ArrayList;

class SingleStringList extends ArrayList<String>
{
    SingleStringList(PlayerDatabase dbI, String sql)
    {
        add(sql);
    }
}
