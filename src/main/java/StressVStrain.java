    // This class opens a fixed-size window that displays the stress v. strain chart.

public class StressVStrain {

    public static void main(String[] args){
        javax.swing.JFrame framejf = new javax.swing.JFrame("Stress v. Strain");
        java.awt.Container cntrPane = framejf.getContentPane();
        cntrPane.setLayout(new java.awt.BorderLayout());
        // CENTER alone fills the whole pane.
        cntrPane.add(new StressComponent(), java.awt.BorderLayout.CENTER);
        framejf.setSize(800, 720);
        framejf.setDefaultCloseOperation(
                javax.swing.WindowConstants.EXIT_ON_CLOSE);
        framejf.setVisible(true);
        // User resizing is turned off once shown, keeping the 800x720 window fixed.
        framejf.setResizable(false);
    }
}
