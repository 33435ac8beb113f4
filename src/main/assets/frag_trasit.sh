// Below startXY (along x for indicator 1, else y) the first texture, above it the second,
// blended over xySpan.
precision mediump float;
uniform sampler2D sTextureFirst;
uniform sampler2D sTextureSecond;
uniform float startXY;
uniform float xySpan;
uniform int xOrYIndicator;
uniform float alphaFactor;
varying vec2 vTextureCoord;
varying vec2 vPosition;
void main() {
	float p = xOrYIndicator == 1 ? vPosition.x : vPosition.y;
	float f = xySpan > 0.0 ? clamp((p - startXY) / xySpan, 0.0, 1.0) : step(startXY, p);
	vec4 color = mix(texture2D(sTextureFirst, vTextureCoord), texture2D(sTextureSecond, vTextureCoord), f);
	gl_FragColor = vec4(color.rgb, color.a * alphaFactor);
}
