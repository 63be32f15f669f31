package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PathListExtender {
  // Wraps the current list in a PathGroup, adds it to pathLists and returns a new empty list.
  public static ArrayList addEntry(
      ArrayList currentElement, List pathLists) {
    // Callers must continue with the returned list, because the old one now lives in pathLists.
    pathLists.add(new PathGroup(currentElement));
    return new ArrayList<>();
  }

  // As addEntry, for a current list declared as List.
  public static ArrayList extend(List currentElement, List pathLists) {
    pathLists.add(new PathGroup(currentElement));
    return new ArrayList<>();
  }
}
