package prog412.quraan;

import android.os.Bundle;

/**
 * Main's screen opened with the day's saying: Main's own Qawl dialog shows the entry qawl_txt
 * picks, with its other, copy and add-to-favourites buttons.
 */
public class Qawl_Activity extends Main {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Qawl(qawl_txt());
        } catch (Exception e) {
        }
    }
}
