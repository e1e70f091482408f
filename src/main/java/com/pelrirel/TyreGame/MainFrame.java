package com.pelrirel.TyreGame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The program start: opens the window with the game panel and runs its loop at about 60 frames
 * a second. Run from the folder that holds cfg/.
 */
public final class MainFrame {
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final GamePanel panel = new GamePanel();
                final JFrame frame = new JFrame("Game");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setResizable(false);
                frame.add(panel);
                frame.pack();
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
                panel.requestFocusInWindow();
                new Timer(16, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        panel.UpdateGame();
                        panel.repaint();
                    }
                }).start();
            }
        });
    }
}
