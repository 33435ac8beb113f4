precision mediump float;
uniform float colorR;
uniform float colorG;
uniform float colorB;
uniform float colorA;
void main()
{
	gl_FragColor = vec4(colorR, colorG, colorB, colorA);
}
