/*
 * Captures the generic type ArrayList<Unit> so Gson can deserialize unit lists.
 */
package app.content;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import mezon28007.jpshadowing.db.model.Unit;

public class UnitListType extends TypeToken<ArrayList<Unit>> {
}
