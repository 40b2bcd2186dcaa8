/*
 * Animates a stepwise plane deformation of a square and a circle about the screen point (400,350).
 * It draws the axes of the finite strain ellipse against fixed stress axes. The New Deformation
 * button resets the shapes and runs getInput, which repeats a parameter dialog until kx, ky, Gamma
 * and a step count are all in range. getInput then derives an incremental upper-triangular matrix,
 * its inverse and the stress axis end points. Mouse presses call defmForward or defmInverse, which
 * move every point by one increment, rebuild the cumulative matrix for the new step k, find the
 * ellipse axes from its eigenvalues and repaint. All state lives in shared fields that
 * paintComponent reads.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Acts as its own button and mouse-motion listener. The field l is the loop index shared by every
 * method, so no two loops may nest on it.
 */
class StressComponent extends JComponent
                            implements MouseMotionListener,ActionListener {
JButton defButton,abtButton,backButton,helpButton1,moreButton1;
/**
 * Corners of the box in screen pixels, in drawing order; the four side lines join them cyclically.
 */
double[] x = new double[4]; double[] y = new double[4];
/**
 * The strain circle as 360 points at one-degree steps, deformed in place together with the box.
 */
double[] circx = new double[360]; double[] circy = new double[360];
/**
 * Each point's offsets from (400,350), saved before the point is overwritten.
 */
double[] xt = new double[4]; double[] yt = new double[4];
double[] circxt = new double[360]; double[] circyt = new double[360];
/**
 * Final kx, ky and Gamma from the dialog; smallgamma is the simple-shear strain that getInput
 * derives from them.
 */
double ss1,ss2,ss12,theta,smallgamma;
int steps;
/**
 * Incremental matrix [[s11,s12],[0,s22]] and its inverse [[i11,i12],[0,i22]]; defmForward and
 * defmInverse take the lower-left term as zero.
 */
double s11,s12,s21,s22,i11,i12,i21,i22;
double[] alpha = new double[2]; double[] beta = new double[2];
double[] isax = new double[3]; double[] isay = new double[3];
/**
 * Cumulative matrix D after k increments, its transpose, and D times its transpose, whose
 * eigenvalues are the squared principal stretches.
 */
double[][] d = new double[2][2]; double[][] dt = new double[2][2];
double[][] ddt = new double[2][2];
/**
 * Quadratic coefficients, eigenvalues with l1 >= l2, axis angles in radians, the axial ratio
 * sqrt(l1/l2), and e1 in degrees.
 */
double a,b,c,l1,l2,e1,e2,ellip,phi;
/**
 * Centre and two end points of the finite strain axes drawn in red.
 */
double[] fsx = new double[3]; double[] fsy = new double[3];
/**
 * k counts the increments applied so far, from 0 to steps.
 */
int k = 0,l;
/**
 * Each error flag marks an invalid dialog field and must start true for getInput's loop to run;
 * pressed makes the New Deformation button ignored until getInput finishes or is cancelled.
 */
boolean input = false, error1 = true, error2 = true, error3 = true;
boolean error4 = true, cancel = false, pressed = false;
/**
 * Text shown in the dialog fields: a valid entry is kept for the next dialog and an invalid one is
 * blanked.
 */
String kxInput = "2", gammaInput = "1", kyInput = ".5", stepsInput = "5";
DecimalFormat numform1 = new DecimalFormat("##0.0");
DecimalFormat numform2 = new DecimalFormat("##0.00");
DecimalFormat numform3 = new DecimalFormat("##0.000");
DecimalFormat stepsform = new DecimalFormat("#0");
GridBagConstraints gbc = new GridBagConstraints();
/**
 * Dash pattern of 20 drawn and 10 blank units, used for the outline of the undeformed box.
 */
float dash1[] = {20.0f,10.0f};
BasicStroke dashed = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
		BasicStroke.JOIN_MITER, 3.0f,dash1,0.0f);

public StressComponent() {

 defButton = new JButton("New Deformation");
 backButton = new JButton("Background");
 abtButton = new JButton("About");

	setLayout(new FlowLayout());

	add(defButton);
	add(backButton);
	add(abtButton);

	defButton.addActionListener(this);
	backButton.addActionListener(this);
	abtButton.addActionListener(this);
	addMouseMotionListener(this);

	addMouseListener(
		new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				int modInd = event.getModifiers();
				// The right button and control are tested first, so a control-left-click steps
				// backward rather than forward.
				if ( (modInd & InputEvent.BUTTON3_MASK) != 0 ||
					 (modInd & InputEvent.CTRL_MASK) != 0 ) {
					defmInverse(); }
				else if ( (modInd & InputEvent.BUTTON1_MASK) != 0 ) {
					defmForward(); }
			}
		}
	);

}
    /**
     * Redraws everything from the shared fields on each repaint: the axes always, and the box,
     * circle and stress axes only once input has been accepted.
     */
    public void paintComponent(Graphics g) {

	Graphics2D gd = (Graphics2D)g;
  	Line2D.Double side1 = new Line2D.Double(x[0],y[0],x[1],y[1]);
    Line2D.Double side2 = new Line2D.Double(x[1],y[1],x[2],y[2]);
    Line2D.Double side3 = new Line2D.Double(x[2],y[2],x[3],y[3]);
    Line2D.Double side4 = new Line2D.Double(x[3],y[3],x[0],y[0]);
    Line2D.Float xaxis = new Line2D.Float(50.0f,350.0f,750.0f,350.0f);
    Line2D.Float yaxis = new Line2D.Float(400.0f,50.0f,400.0f,650.0f);

	gd.setPaint(new Color(240,240,240));
	gd.fillRect(0,0,800,700);
	gd.setStroke(new BasicStroke(1.0f));
	gd.setPaint(Color.black);
	gd.draw(xaxis); gd.draw(yaxis);
	gd.drawString("x",744,347); gd.drawString("y",403,57);

	if (input == false) {
	gd.setPaint(Color.black);
	gd.drawString("To begin, click the \"New Deformation\" button.",100,145);
	}

	if (input == true) {

	gd.setPaint(Color.black);
	String k1 = stepsform.format(k);
	gd.drawString("Increment "+k1+":",100,115);
	gd.drawString("Left-click anywhere in the window to step forward,",50,540);
	gd.drawString("right-click (or ctrl-click) anywhere in the window",50,555);
	gd.drawString("to step backward, or click the \"New Deformation\"",50,570);
	gd.drawString("button to start over.",50,585);

	// draw the original box outline, the current box, the strain circle
	// and the stress axes

	gd.setStroke(dashed);
	gd.setPaint(Color.gray);
	// Outline of the undeformed box, the same square that actionPerformed puts into x and y.
	gd.drawRect(300,250,200,200);
	gd.setStroke(new BasicStroke(2.0f));
	gd.setPaint(Color.black);
	gd.draw(side1); gd.draw(side4); gd.draw(side2); gd.draw(side3);
	gd.setStroke(new BasicStroke(1.75f));
	gd.setPaint(Color.red);
	// Joins consecutive circle points; the extra segment after the loop closes the curve from
	// point 359 back to 0.
	for (l=0;l<359;l++) {
	gd.draw(new Line2D.Double(circx[l],circy[l],circx[l+1],circy[l+1]));
	}
	gd.draw(new Line2D.Double(circx[359],circy[359],circx[0],circy[0]));
	gd.setPaint(new Color(128,0,128));
	gd.setStroke(new BasicStroke(1.75f));
	Line2D.Double isaxis1 = new Line2D.Double(isax[0],isay[0],isax[1],isay[1]);
	Line2D.Double isaxis2 = new Line2D.Double(isax[0],isay[0],isax[2],isay[2]);
	gd.draw(isaxis1); gd.draw(isaxis2);
	gd.setStroke(new BasicStroke(1.75f));
	gd.drawString("Stress (Infinitesimal Strain) Axes.",100,130);

	// The finite axes and ratio are drawn only after at least one increment; at k = 0 fsx may
	// still hold a previous run's values.
	if (k > 0) {
	gd.setPaint(Color.red);
	Line2D.Double finaxis1 = new Line2D.Double(fsx[0],fsy[0],fsx[1],fsy[1]);
	Line2D.Double finaxis2 = new Line2D.Double(fsx[0],fsy[0],fsx[2],fsy[2]);
	gd.draw(finaxis1); gd.draw(finaxis2);

	String e1 = numform2.format(ellip);
	String f1;
	// Screen y grows downward, so the angle is shown negated; a zero is shown unchanged so
	// negation does not turn it into -0.0.
	if (phi == 0) {f1 = numform1.format(phi);}
	else {f1 = numform1.format(-1*phi);}
	gd.drawString("Finite strain ellipse ratio is "+e1+" at "+f1+"\u02DA."
				   ,100,145);
	}

	if (k == steps) {
	gd.setPaint(Color.black);
	gd.drawString("Deformation is complete.",100,160);
	}

	}

	}

    public void mouseDragged(MouseEvent event) { } // dummy adapters
    public void mouseMoved(MouseEvent event) { }

    /**
     * Handles all four buttons. A new deformation clears the parameters and sets every error flag
     * so that getInput's loop runs, then resets the box and circle whether or not the dialog was
     * cancelled.
     */
    public void actionPerformed(ActionEvent event) {

	if (event.getSource() == defButton && pressed == false) {

	ss1 = 0; ss2 = 0;
	ss12 = -1.0; steps = 0; theta = 1.0;
	k = 0;
	input = false;
	error1 = true; error2 = true; error3 = true;
	error4 = true; cancel = false;
	pressed = true;

	getInput();

	// Square of side 200 centred on (400,350), the origin of every matrix product.
	x[0] = 300; x[1] = 500; x[2] = 500; x[3] = 300;
	y[0] = 250; y[1] = 250; y[2] = 450; y[3] = 450;

	isax[0] = 400; isay[0] = 350;
	for (l=0;l<360;l++) {
		// Circle of radius 100, half the box side, so at k = 0 it is inscribed in the box.
		circx[l] = 100.0*Math.cos(l*Math.PI/180.0)+400;
		circy[l] = 100.0*Math.sin(l*Math.PI/180.0)+350;
		}

	repaint();
	}

	if (event.getSource() == abtButton) {
	// The icon is loaded from the root of the classpath.
	URL url0 = this.getClass().getResource("/abtstress.gif");
	JOptionPane.showMessageDialog(null,
	"Stress v. Strain 1.4.1\n\nSimulates progressive general shear on a box,"
	+"\ndisplaying the finite strain ellipse and stress"
	+"\naxes (assuming a viscous medium).\n\nCopyright \u00A9 2004-2005 "
	+"Jordan K. Vale & Morgan Hale.\nAll rights reserved.",
	"About",JOptionPane.INFORMATION_MESSAGE,new ImageIcon(url0));
	}

	if (event.getSource() == backButton) {
	backBox1();
	}

	// helpButton1 is created inside each input dialog, so this branch fires from within that
	// dialog.
	if (event.getSource() == helpButton1) {
	helpBox1();
	}

	}

    /**
     * Repeats the parameter dialog until all four values parse and fall in range, or until Cancel
     * or closing the window sets cancel and breaks out. On success it derives the increment and
     * the stress axes, then enables stepping by setting input.
     */
    public void getInput() {

	while ((error1 == true) || (error2 == true) ||
			(error3 == true) || (error4 == true) ) {

	JTextField kx = new JTextField(kxInput,1);
	JTextField gam = new JTextField(gammaInput,1);
	JTextField ky = new JTextField(kyInput,1);
	JTextField stepInput = new JTextField(stepsInput,1);
	// The help button and panels are rebuilt on every pass so that the fields show the text kept
	// from the last attempt.
	helpButton1 = new JButton("Help");
	helpButton1.addActionListener(this);

	JPanel panel0 = new JPanel();
		panel0.setLayout(new GridBagLayout());
		// gbc is shared, so each panel sets the constraints it relies on before calling addGB; any
		// value not reset carries over from the previous panel.
		gbc.gridwidth = 5; gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		addGB(panel0, helpButton1,0,0);

    JPanel panel1 = new JPanel();
		panel1.setLayout(new GridBagLayout());
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		addGB(panel1, new JLabel("kx ="),0,0);
		addGB(panel1, kx,1,0);
        addGB(panel1, new JLabel(""),2,0);
        addGB(panel1, new JLabel("Gamma ="),3,0);
        addGB(panel1, gam,4,0);

    JPanel panel2 = new JPanel();
		panel2.setLayout(new GridBagLayout());
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		addGB(panel2, new JLabel("     "),0,0);
		addGB(panel2, new JLabel("0"),1,0);
		addGB(panel2, new JLabel(""),2,0);
		addGB(panel2, new JLabel("               ky ="),3,0);
        addGB(panel2, ky,4,0);

    JPanel panel3 = new JPanel();
		panel3.setLayout(new GridBagLayout());
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 5;
		gbc.weightx = 1.0;
		addGB(panel3, new JLabel("(0.33 \u2264 k \u2264 3, 0 \u2264 Gamma \u2264"+
								 " 3)"),0,0);

	JPanel panel4 = new JPanel();
		panel4.setLayout(new GridBagLayout());
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.gridwidth = 1;
		addGB(panel4, new JLabel("Steps ="),0,0);
		addGB(panel4, stepInput,1,0);
		addGB(panel4, new JLabel(""),2,0);
		gbc.gridwidth = 2;
		addGB(panel4, new JLabel("(1 \u2264 Steps \u2264\u00A020)"),3,0);

	Object[] array0 = {panel0,"\n",panel1,panel2,"\n",panel3,"\n",panel4};

	int r = JOptionPane.showOptionDialog(null,array0,
	"Input Deformation Parameters",
 			JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,
				null,null,null);


	// YES_OPTION has the same value as OK_OPTION, so this branch is the OK button.
	if (r == JOptionPane.YES_OPTION) {

	// access input text field and catch nonreal input
	String kx_Val = kx.getText();
	// A parse failure zeroes the value, which the range test below also rejects, so the flag stays
	// true.
	try { ss1 = Double.valueOf(kx_Val).doubleValue();
		  } catch (Exception e)
		  { error1 = true; ss1 = 0; kxInput = ""; }
	// For example, 0.3 fails and blanks the field, while 2 passes and is kept as typed.
	if ((ss1 < 0.33) || (ss1 > 3))
		{ error1 = true; kxInput = ""; }
	else { error1 = false; kxInput = kx_Val; }

	// access input text field and catch nonreal input
	String gamma_Val = gam.getText();
	try { ss12 = Double.valueOf(gamma_Val).doubleValue();
		  } catch (Exception e)
		  { error2 = true; ss12 = -1.0; gammaInput = ""; }
	if ((ss12 < 0) || (ss12 > 3))
		{ error2 = true; gammaInput = ""; }
	else { error2 = false; gammaInput = gamma_Val; }

	// access input text field and catch nonreal input
	String ky_Val = ky.getText();
	try { ss2 = Double.valueOf(ky_Val).doubleValue();
		  } catch (Exception e)
		  { error3 = true; ss2 = 0; kyInput = ""; }
	if ((ss2 < 0.33) || (ss2 > 3))
		{ error3 = true; kyInput = ""; }
	else { error3 = false; kyInput = ky_Val; }

	// access input text field and catch nonreal input
	String steps_Val = stepInput.getText();
	try { steps = Integer.valueOf(steps_Val).intValue();
		  } catch (Exception e)
		  { error4 = true; steps = 0; stepsInput = ""; }
	if ((steps < 1) || (steps > 20))
		{ error4 = true; stepsInput = ""; }
	else { error4 = false; stepsInput = steps_Val; }

	 } // end if OK

	// Cancel and closing both leave the loop with cancel set, which skips the derivation below.
	if (r == JOptionPane.CANCEL_OPTION) {
	cancel = true; pressed = false;
	break;
	}

	if (r == JOptionPane.CLOSED_OPTION) {
	cancel = true; pressed = false;
	break;
	}

	} // end while loop

	if (cancel == false) {
    // Equal stretches would make ln(kx/ky)/(kx-ky) a zero divided by zero, so they are pulled
    // apart by 0.0001 each.
    if (ss1 == ss2) {ss1 = ss1 + .0001; ss2 = ss2 - .0001;}

	// The steps-th root makes the equal increments multiply to the full stretch: kx = 2 with 5
	// steps gives s11 = 2^0.2, about 1.149.
	s11 = Math.pow(ss1,1.0/steps);
	s22 = Math.pow(ss2,1.0/steps);
	// With the defaults kx = 2, ky = 0.5, Gamma = 1 and 5 steps, smallgamma = ln 4 / 1.5, about
	// 0.924, and s12 = -(0.924/5)(0.278/0.277), about -0.185.
	smallgamma = ss12*Math.log(ss1/ss2)/(ss1-ss2);
	s12 = -1.0*(smallgamma/steps)*((s11-s22)/(Math.log(s11)-Math.log(s22)));
	// These give the inverse of [[s11,s12],[0,s22]]; multiplying the two matrices gives the
	// identity.
	i11 = 1.0/s11; i22 = 1.0/s22; i12 = -1.0*s12/(s11*s22);

	// orientation of the stress (infinitesimal strain) axes

	alpha[0] = 0.0;
	// With Gamma = 0 the quotient would divide by zero, so alpha[1] is fixed at pi/2 instead.
	if (ss12 == 0.0) {alpha[1] = Math.PI/2;}
	else {alpha[1] = -1.0*Math.atan(Math.log(ss1/ss2)/ss12);}
	// beta[1] is beta[0] plus a right angle, so the two stress axes are perpendicular. For Gamma =
	// 0, beta[0] = 0, and the ends land at (400,150) and (200,350): one axis runs up the y-axis
	// and the other runs left along x.
	beta[0] = -1.0*(Math.PI/2 - alpha[1])/2;
	beta[1] = beta[0]+Math.PI/2;
	// Each axis end sits 200 pixels from the centre, with its angle measured from the upward
	// vertical.
	isax[1] = -200.0*Math.sin(beta[0])+400; isay[1] = -200.0*Math.cos(beta[0])+350;
	isax[2] = -200.0*Math.sin(beta[1])+400; isay[2] = -200.0*Math.cos(beta[1])+350;

	String k1 = stepsform.format(steps);
	String k2 = numform2.format(s11);
	// The shear coefficient is shown negated, opposite to the sign stored in s12.
	String k3 = numform2.format(-1*s12);
	String k4 = numform2.format(s22);

    JOptionPane.showMessageDialog(null,"Deformation will proceed through "+
	k1+" increments.\nDuring each increment, the computer will multiply"+
	"\nyour x position by "+k2+" x and "+k3+" y and\nyour y position by 0.00"+
	" x and "+k4+" y.\n\nLeft-click anywhere in the window to step forward."+
	"\nRight-click anywhere in the window to step backward.");

	// Stepping works only from here on, since defmForward and defmInverse both require input to be
	// true.
	input = true;
	pressed = false;
	} // end if cancel == false
	}

	/**
	 * Shows the deformation-matrix help with an image; the second button, More Info, returns
	 * NO_OPTION and opens a second dialog on incremental strain.
	 */
	public void helpBox1() {

	Object[] options = {"OK","More Info"};
	URL url0 = this.getClass().getResource("/defeqns2d.gif");
	URL url1 = this.getClass().getResource("/inceqns2d.gif");
	ImageIcon icon0 = new ImageIcon(url0);
	ImageIcon icon1 = new ImageIcon(url1);
	int n = JOptionPane.showOptionDialog(null,
	"The values entered in this window correspond to\npositions in the combined pure and simple shear\ndeformation matrix, D. kx and ky are the stretch in"+
	"\nthe x- and y-directions, respectively. Capital\ngamma is the effective shear strain due to the"+
	"\ncombination of simultaneous pure and simple shear,"+
	"\nand can be calculated using the lower equation (in\nwhich small gamma is the finite tangential strain"+
	"\ndue exclusively to simple shear). Note that in the\ncase of simple shear, the lower equation does not"+
	"\napply (capital gamma is replaced by small gamma).\n\n"+
	"For more information, see Hale, M. & Fossen, H."+
	",\n1993, Simultaneous pure shear and simple shear:"+
	"\nthe unifying deformation matrix, Tectonophysics\n217, p.267-283, or click the \"Background\" button in"+
	"\nthe main program window.\n\n",
	"Help - The Deformation Matrix",
 			JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE,
				icon0,options,null);

	switch (n) {

    case JOptionPane.YES_OPTION:
	break;

    case JOptionPane.NO_OPTION:
    JOptionPane.showMessageDialog(null,
	"To the left is the incremental strain matrix used to"+
	"\nbreak the finite deformation down into a number of"+
	"\nsteps, n. Note that the vagaries of matrix"+
	"\nmultiplication (see any linear algebra textbook)"+
	"\nresult in incremental pure shear being multiplicative"+
	"\nwhile incremental simple shear is additive. Because"+
	"\ncombination pure and simple shear is a little more"+
	"\ncomplicated than pure or simple shear alone, the"+
	"\ncombined incremental pure and simple shear matrix"+
	"\nis likewise quite complex in the off-diagonal term.\n\n"+
	"For more information, see Hale, M. & Fossen, H.,"+
	"\n1993, Simultaneous pure shear and simple shear:"+
	"\nthe unifying deformation matrix, Tectonophysics"+
	"\n217, p. 267-283, or click the \"Background\" button"+
	"\nin the main program window.\n\n","Help - Incremental Strain",
 			JOptionPane.INFORMATION_MESSAGE,icon1);
	break;

	default:
	break;

	}

	}

    /**
     * Follows the same two-stage pattern as helpBox1, with background text and no images.
     */
    public void backBox1() {

	Object[] options = {"OK","More Info"};
	int n = JOptionPane.showOptionDialog(null,
	"The point of this program is to distinguish between\n"+
	"stress and finite strain during a progressive\n"+
	"deformation. These are plotted in terms of the\n"+
	"maximum and minimum stress directions. It is\n"+
	"assumed that the rheology of the material is viscous,\n"+
	"so that the infinitesimal strain axes and stress axes\n"+
	"are collinear. Note that if the material were elastic,"+
	"\nthen the stress axes would instead be collinear with\n"+
	"the finite strain axes. (If you have not covered this\n"+
	"topic yet, do not worry about it.) The deformation\n"+
	"is always plane strain, but may be pure shear,\n"+
	"simple shear, or a combination of pure shear and\n"+
	"simple shear.\n\nThe user must input the following: stretch (k = "+
	"final\nlength / original length) along the x-axis (kx),\n"+
	"stretch along the y-axis (ky), shear strain Gamma,\n"+
	"and the number of increments of deformation. See\n"+
	"notes for the program Shear Box for more details.\n\n",
	"Scientific Background",JOptionPane.YES_NO_OPTION,
	JOptionPane.INFORMATION_MESSAGE,null,options,null);

	switch (n) {

    case JOptionPane.YES_OPTION:
	break;

    case JOptionPane.NO_OPTION:
	JOptionPane.showMessageDialog(null,
	"The first-order difference is: The stress remains in a"+
	"\nconstant orientation with a constant magnitude for\n"+
	"any deformation. The finite strain ellipse may\n"+
	"remain in a constant orientation but changes\n"+
	"magnitude for any deformation.\n\n"+
	"The second-order difference is: If the deformation\n"+
	"is pure shear, the finite strain axes remain in a\n"+
	"constant orientation parallel to the x- and y-axes.\n"+
	"This is why pure shear is an example of a coaxial\n"+
	"deformation. If the deformation has any component\n"+
	"of simple shear, the finite strain axes change\n"+
	"orientation during deformation. Any deformation\n"+
	"that contains any simple shear component is non-\ncoaxial.\n\n",
	"Scientific Background",JOptionPane.INFORMATION_MESSAGE,null);

	break;

	default:
	break;

	}

	}

    /**
     * Applies one increment if input is accepted and fewer than steps have been applied. It then
     * recomputes the finite strain ellipse from the matrix for the new k, not from the moved
     * points.
     */
    public void defmForward() {

	if (input == true && k < steps) {
	k++;

	for (l=0;l<4;l++) {
	// Each point is shifted to the centre, multiplied by the matrix and shifted back; because the
	// lower-left term is zero, y depends only on its old value.
	xt[l] = x[l]-400.0;
	yt[l] = y[l]-350.0;
	x[l] = xt[l]*s11+yt[l]*s12+400.0;
	y[l] = yt[l]*s22+350.0;
	}

	for (l=0;l<360;l++) {
	circxt[l] = circx[l]-400.0;
	circyt[l] = circy[l]-350.0;
	circx[l] = circxt[l]*s11+circyt[l]*s12+400.0;
	circy[l] = circyt[l]*s22+350.0;
	}

	// D for k increments: the diagonal compounds as powers, while the shear term is rebuilt from
	// k/steps of smallgamma with the same log-mean factor used for s12.
	d[0][0] = Math.pow(s11,k); d[1][1] = Math.pow(s22,k); d[1][0] = 0;
	// Equal diagonal terms, as at k = 0 where both are 1, would give 0/0 in the log-mean, so they
	// are pulled apart.
	if (d[0][0] == d[1][1]) {d[0][0] = d[0][0] + .00001; d[1][1] = d[1][1] - .00001;}
	d[0][1] = -1.0*(smallgamma*k/steps)*((d[0][0]-d[1][1])/
			(Math.log(d[0][0])-Math.log(d[1][1])));

	dt[0][0] = d[0][0]; dt[0][1] = d[1][0];
	dt[1][0] = d[0][1]; dt[1][1] = d[1][1];

	// B = D times its transpose.
	ddt[0][0] = d[0][0]*dt[0][0]+d[0][1]*dt[1][0];
	ddt[0][1] = d[0][0]*dt[0][1]+d[0][1]*dt[1][1];
	ddt[1][0] = d[1][0]*dt[0][0]+d[1][1]*dt[1][0];
	ddt[1][1] = d[1][0]*dt[0][1]+d[1][1]*dt[1][1];

	a = 1;
	b = -1*(ddt[0][0]+ddt[1][1]);
	c = ddt[0][0]*ddt[1][1]-ddt[0][1]*ddt[1][0];
	// These are the roots of l^2 - trace(B) l + det(B) = 0, and the plus root makes l1 the larger,
	// so ellip >= 1. For D = diag(2, 0.5), B = diag(4, 0.25), l1 = 4, l2 = 0.25 and ellip = 2.
	l1 = (-1*b+Math.sqrt(Math.pow(b,2.0)-4*a*c))/(2*a);
	l2 = (-1*b-Math.sqrt(Math.pow(b,2.0)-4*a*c))/(2*a);
	ellip = Math.sqrt(l1/l2);
	// With no shear term the ellipse axes lie along x and y, and the longer one lies along the
	// larger of the two stretches.
	if (d[0][1] == 0) {
	if (d[0][0] > d[1][1]) {e1 = 0; e2 = Math.PI/2.0;}
	if (d[0][0] < d[1][1]) {e1 = Math.PI/2.0; e2 = 0.0;}}
	else {
	// Each angle comes from one row of (B - lI)v = 0: the first row gives the slope of the l1
	// eigenvector and the second row the slope of the l2 eigenvector.
	e1 = Math.atan((ddt[0][0]-l1)/(-1*ddt[0][1]));
	e2 = Math.atan(-1*ddt[1][0]/(ddt[1][1]-l2)); }
	phi = e1*180/Math.PI;

	// Axis ends lie 100 times each principal stretch from the centre, matching the circle's radius
	// of 100, so they reach the deformed circle; the minor axis is drawn toward the opposite side.
	fsx[0] = 400; fsy[0] = 350;
	fsx[1] = 100.0*Math.sqrt(l1)*Math.cos(e1)+400;
	fsy[1] = 100.0*Math.sqrt(l1)*Math.sin(e1)+350;
	fsx[2] = -100.0*Math.sqrt(l2)*Math.cos(e2)+400;
	fsy[2] = -100.0*Math.sqrt(l2)*Math.sin(e2)+350;

    }

	repaint();

    }

    /**
     * Undoes one increment with the inverse matrix and recomputes the ellipse for the smaller k
     * with the same steps as defmForward; it does nothing at k = 0.
     */
    public void defmInverse() {

	if (k > 0 && input == true) {
	k--;

	for (l=0;l<4;l++) {
	xt[l] = x[l]-400.0;
	yt[l] = y[l]-350.0;
	x[l] = xt[l]*i11+yt[l]*i12+400.0;
	y[l] = yt[l]*i22+350.0;
	}

	for (l=0;l<360;l++) {
	circxt[l] = circx[l]-400.0;
	circyt[l] = circy[l]-350.0;
	circx[l] = circxt[l]*i11+circyt[l]*i12+400.0;
	circy[l] = circyt[l]*i22+350.0;
	}

	// At k = 0, D is the identity pulled apart and the shear term is zero, so the first branch
	// below sets e1 = 0; the red axes are not drawn then.
	d[0][0] = Math.pow(s11,k); d[1][1] = Math.pow(s22,k); d[1][0] = 0;
	if (d[0][0] == d[1][1]) {d[0][0] = d[0][0] + .00001; d[1][1] = d[1][1] - .00001;}
	d[0][1] = -1.0*(smallgamma*k/steps)*((d[0][0]-d[1][1])/
			(Math.log(d[0][0])-Math.log(d[1][1])));

	dt[0][0] = d[0][0]; dt[0][1] = d[1][0];
	dt[1][0] = d[0][1]; dt[1][1] = d[1][1];

	ddt[0][0] = d[0][0]*dt[0][0]+d[0][1]*dt[1][0];
	ddt[0][1] = d[0][0]*dt[0][1]+d[0][1]*dt[1][1];
	ddt[1][0] = d[1][0]*dt[0][0]+d[1][1]*dt[1][0];
	ddt[1][1] = d[1][0]*dt[0][1]+d[1][1]*dt[1][1];

	a = 1;
	b = -1*(ddt[0][0]+ddt[1][1]);
	c = ddt[0][0]*ddt[1][1]-ddt[0][1]*ddt[1][0];
	l1 = (-1*b+Math.sqrt(Math.pow(b,2.0)-4*a*c))/(2*a);
	l2 = (-1*b-Math.sqrt(Math.pow(b,2.0)-4*a*c))/(2*a);
	ellip = Math.sqrt(l1/l2);
	if (d[0][1] == 0) {
	if (d[0][0] > d[1][1]) {e1 = 0; e2 = Math.PI/2.0;}
	if (d[0][0] < d[1][1]) {e1 = Math.PI/2.0; e2 = 0.0;}}
	else {
	e1 = Math.atan((ddt[0][0]-l1)/(-1*ddt[0][1]));
	e2 = Math.atan(-1*ddt[1][0]/(ddt[1][1]-l2)); }
	phi = e1*180/Math.PI;

	fsx[0] = 400; fsy[0] = 350;
	fsx[1] = 100.0*Math.sqrt(l1)*Math.cos(e1)+400;
	fsy[1] = 100.0*Math.sqrt(l1)*Math.sin(e1)+350;
	fsx[2] = -100.0*Math.sqrt(l2)*Math.cos(e2)+400;
	fsy[2] = -100.0*Math.sqrt(l2)*Math.sin(e2)+350;

    }
	repaint();

    }

    /**
     * Places comp at grid cell (x, y) with whatever other constraints gbc holds at the time;
     * GridBagLayout copies the constraints on add, so later changes to gbc do not move comp.
     */
    void addGB(Container cont, Component comp, int x, int y) {

	gbc.gridx = x;  gbc.gridy = y;
	cont.add(comp, gbc);

    }

}
