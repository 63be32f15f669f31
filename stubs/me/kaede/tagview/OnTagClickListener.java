// Stand-in for TagView's OnTagClickListener: told which tag was tapped and where it stands.
package me.kaede.tagview;

public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
}
