package app.styleable;

import net.brivabex.faketime.NavigationDrawerFragment;

/**
 * The About tab: the drawer fragment's page (version, Facebook, review, e-mail, share, more apps).
 */
public class AboutFragment extends NavigationDrawerFragment {
}
